/*
 * Forwards a press to the view's handlePress only while the list is NORMAL, and on release returns
 * an UNSET list to NORMAL, so press handling resumes on the next press.
 */
package com.tf.show.ui.taskpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickSelectionAdapter extends MouseAdapter {
	private final ColorSchemeListUI view;

	ClickSelectionAdapter(ColorSchemeListUI view) {
		this.view = view;
	}

	public void mousePressed(MouseEvent e) {
		if (((ColorSchemeList) ColorSchemeListUI.getListOnPress(view)).getState() == ColorSchemeList.NORMAL) {
			view.handlePress();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (((ColorSchemeList) ColorSchemeListUI.getListOnRelease(view)).getState() == ColorSchemeList.UNSET) {
			((ColorSchemeList) ColorSchemeListUI.getListToReset(view)).setState(ColorSchemeList.NORMAL);
		}
	}

}
