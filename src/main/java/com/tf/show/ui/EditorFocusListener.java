/*
 * Selects all text in the font size combo box's editor on focus gain and clears the selection on
 * focus loss; the editor component must be a JTextField.
 */
package com.tf.show.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class EditorFocusListener implements FocusListener {
	private final FontSizeComboBox editor;

	EditorFocusListener(FontSizeComboBox editor) {
		this.editor = editor;
	}

	public void focusGained(FocusEvent e) {
		((JTextField) editor.getEditor().getEditorComponent()).selectAll();
	}

	public void focusLost(FocusEvent e) {
		((JTextField) editor.getEditor().getEditorComponent()).select(0, 0);
	}
}
