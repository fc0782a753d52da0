package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts a new paragraph, or a line break in titles. */
class EnterAction extends AbstractAction {
	private final TextEditorPane pane;

	EnterAction(TextEditorPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (pane.isEditable())
			pane.insertLineBreak(e);
	}
}
