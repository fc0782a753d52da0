package com.tf.show.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class ComboFocusListener implements FocusListener {
	/**
	 * The combo box of <code>FocusListener</code>.
	 */
	private final ZoomComboBox comboBox;

	/**
	 * Constructor.
	 * 
	 * @param comboBox the owner of this zoom combo box.
	 */
	ComboFocusListener(ZoomComboBox comboBox) {
		this.comboBox = comboBox;
	}

	/**
	 * {@inheritDoc}
	 */
	public void focusGained(FocusEvent e) {

		// Whether should be canceled create path or not.
		if (ZoomComboBox.getView(this.comboBox).isCreatingPath()) {
			((DrawingEditPane) ZoomComboBox.getView(this.comboBox)).cancelCreatePath();
		}

		// The combo box editor's component must be a JTextField, or this cast fails.
		JTextField textField = (JTextField) this.comboBox.getEditor()
		.getEditorComponent();

		// Selecting all text on focus lets typing replace the value; focusLost clears the
		// selection with select(0, 0).
		textField.selectAll();
	}

	/**
	 * {@inheritDoc}
	 */
	public void focusLost(FocusEvent e) {
		JTextField textField = (JTextField) this.comboBox.getEditor()
		.getEditorComponent();

		textField.select(0, 0);
	}
}
