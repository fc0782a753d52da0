/*
 * Key action tied to one pane; when the pane is editable, it passes the event on to the pane's
 * enter handling.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Breaks the line inside the paragraph. */
class ShiftEnterAction extends AbstractAction {
	private final TextEditorPane pane;

	ShiftEnterAction(TextEditorPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (pane.isEditable())
			pane.handleEnter(e);
	}
}
