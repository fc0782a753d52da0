/*
 * On close the owner is updated in a fixed order, refresh from the host first and then the list
 * update; on focus loss only a SlideShowFrame is acted on, and it is told to refresh.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.slideshow.SlideShowFrame;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Refreshes the owning pane when the watched window is closed.
 */
class PanelWindowListener extends WindowAdapter {
	private final CustomAnimationPane owner;

	PanelWindowListener(final CustomAnimationPane owner) {
		this.owner = owner;
	}

	public void windowClosed(WindowEvent e) {
		CustomAnimationPane.refreshFromHost(owner);
		
		CustomAnimationPane.updateListFromHost(owner);
	}

	public void windowLostFocus(WindowEvent e) {
		Window revWin = e.getWindow();
		if (revWin instanceof SlideShowFrame) {
			((SlideShowFrame) revWin).refresh();
		}
	}
}
