/*
 * Mutable name and int value pair whose toString returns the name, so a Swing list or combo box
 * shows the label while code reads the value.
 */
package com.tf.show.ui.taskpane;

class LabeledValue {
	private int value;

	private String name;

	public LabeledValue(final String name, final int value) {
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return getName();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
