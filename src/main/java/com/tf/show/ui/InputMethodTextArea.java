/*
 * Text area built for a note pane; it handles each input method event by passing it to JTextArea's
 * own processing.
 */
package com.tf.show.ui;

import java.awt.event.InputMethodEvent;

import javax.swing.JTextArea;

class InputMethodTextArea extends JTextArea {
	private final NotePane owner;

	InputMethodTextArea(NotePane owner) {
		this.owner = owner;
	}
	
	protected void processInputMethodEvent(InputMethodEvent e) {
		super.processInputMethodEvent(e);
	}

}
