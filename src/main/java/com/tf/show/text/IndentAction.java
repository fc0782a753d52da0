package com.tf.show.text;

import java.awt.event.ActionEvent;

/**
 * Action that sends the caret of the current text view to position 0.
 */
class IndentAction
	extends NamedAction {

	private boolean indent;

	/**
	 * Constructor that specifies the name of the action and which of the two caret operations it uses.
	 */
	IndentAction(String name, boolean indent) {
		super(name);
		this.indent = indent;
	}

	/**
	 * Executes the action for the current text view.
	 */
	public void actionPerformed(ActionEvent e) {
		TextView editor = getTextView(e);
		if(editor != null) {
			// With indent true the caret goes to 0 through moveCaret, otherwise through setCaret;
			// no text view means nothing happens.
			if(indent) {
				editor.moveCaretPosition(0);
			} else {
				editor.setCaretPosition(0);
			} // end if..else
		} // end if
	} // end actionPerformed()

} // end class IndentAction
