/*
 * Motion listener for a CardSwitcher whose drag handler has an empty body, so drags over the
 * switcher have no effect.
 */
package com.tf.show.ui.taskpane;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseDragAdapter extends MouseMotionAdapter {
	private final CardSwitcher   view;

	MouseDragAdapter(final CardSwitcher view) {
		this.view = view;
	}

	public void mouseDragged(MouseEvent evt) {
		// Dragging is ignored.
	}
}
