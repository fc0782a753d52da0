package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Promotes a list paragraph at its start, otherwise types a tab. */
class LevelTabAction extends AbstractAction {
	private final TextEditorPane pane;

	LevelTabAction(TextEditorPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (pane.isEditable())
			pane.changeListLevel(e, false);
	}
}
