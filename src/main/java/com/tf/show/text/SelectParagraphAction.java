package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The "select-paragraph" action; it runs two helper actions one after the other.
 */
class SelectParagraphAction
	extends NamedAction {

	private Action indentAction = new ToggleIndexAction("pigdog", false);
	private Action outdentAction = new ParagraphOutdentAction("pigdog", true);

	SelectParagraphAction() {
		super("select-paragraph");
	}

	/**
	 * Runs the toggle action first, then the outdent action, both with the same event.
	 */
	public void actionPerformed(ActionEvent e) {
		indentAction.actionPerformed(e);
		outdentAction.actionPerformed(e);
	}
}
