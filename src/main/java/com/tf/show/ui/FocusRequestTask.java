/*
 * Runnable that, when run, moves keyboard focus to the text editor pane of the given placeholder
 * text view.
 */
package com.tf.show.ui;

import com.tf.show.drawing.PlaceholderTextView;

class FocusRequestTask implements Runnable {
	private final PlaceholderTextView drawing;
	private final FontComboBox owner;

	FocusRequestTask(FontComboBox owner, PlaceholderTextView drawing) {
		this.owner = owner;
		this.drawing = drawing;
	}

	public void run() {
		drawing.getTextEditorPane().requestFocus();
	}

}
