/*
 * Mutable holder pairing a display name with an integer index and a Vector of items; toString
 * returns the name, so Swing lists and combo boxes show the group by name.
 */
package com.tf.show.ui.taskpane;

import java.util.Vector;

class ColorSchemeGroup {
	private String name;

	private int index = 0;

	private Vector items;

	public ColorSchemeGroup(final String n, final int i, final Vector v) {
		name = n;
		index = i;
		items = v;
	}

	public String toString() {
		return getName();
	}

	public Vector getItems() {
		return items;
	}

	public void setItems(Vector v) {
		items = v;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		index = i;
	}
}
