package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Demotes a list paragraph at its start, otherwise types a tab. */
class LevelShiftTabAction extends AbstractAction {
	private final TextEditorPane pane;

	LevelShiftTabAction(TextEditorPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		if (pane.isEditable())
			pane.changeListLevel(e, true);
	}
}
