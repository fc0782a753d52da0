/*
 * Runnable that, when run, asks for keyboard focus on the text editor pane of the placeholder text
 * view passed to the constructor.
 */
package com.tf.show.ui;

import com.tf.show.drawing.PlaceholderTextView;

class EditorFocusRequestTask implements Runnable {
	private final PlaceholderTextView drawing;
	private final FontSizeComboBox editor;

	EditorFocusRequestTask(FontSizeComboBox editor, PlaceholderTextView drawing) {
		this.editor = editor;
		this.drawing = drawing;
	}

	public void run() {
		drawing.getTextEditorPane().requestFocus();
	}

}
