package com.tf.show.text;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/** Mouse handling of a text view that can start a drag of the selected text. */
class MouseGestureHandler extends MouseInputAdapter {
	protected JComponent getComponent(MouseEvent e) {
		return (JComponent) e.getSource();
	}

	/** True when the press is on a text view whose selection could be dragged. */
	protected boolean isOverSelection(MouseEvent e) {
		JComponent c = getComponent(e);
		return c instanceof TextView && ((TextView) c).getSelectionStart() != ((TextView) c).getSelectionEnd();
	}
}
