/*
 * Key action tied at construction to one pane; it does nothing while the pane cannot be edited.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Leaves the text and selects its shape. */
class EscapeAction extends AbstractAction {
	private final TextEditorPane pane;

	EscapeAction(TextEditorPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (pane.isEditable())
			pane.startShapeEdit();
	}
}
