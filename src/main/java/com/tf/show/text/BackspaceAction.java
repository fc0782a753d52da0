package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Deletes backwards; at the start of a bulleted paragraph it removes the bullet or the level first. */
class BackspaceAction extends AbstractAction {
	private final TextEditorPane pane;

	BackspaceAction(TextEditorPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (pane.isEditable())
			pane.handleBulletToggle(e);
	}
}
