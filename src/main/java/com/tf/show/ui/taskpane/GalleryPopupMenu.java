package com.tf.show.ui.taskpane;

import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * The actions of a LayoutGallery for one of its cells; each item tells its action the cell's index.
 */
class GalleryPopupMenu extends JPopupMenu {

	GalleryPopupMenu(LayoutGallery gallery, List<Action> actions) {
		for (Action a : actions) {
			add(new ColorSchemeMenuItem(gallery, a));
		}
	}
}
