/*
 * Menu item that stores no index of its own; getIndex reads the gallery's current index on each
 * call.
 */
package com.tf.show.ui.taskpane;

import javax.swing.Action;
import javax.swing.JMenuItem;

class ColorSchemeMenuItem extends JMenuItem {
	private final LayoutGallery owner;

	ColorSchemeMenuItem(final LayoutGallery owner, final Action action) {
		super(action);
		this.owner = owner;
	}

	int getIndex() {
		return LayoutGallery.getCurrentIndex(owner);
	}
}
