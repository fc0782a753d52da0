// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.JButton;

/** A flat button that sits in a row of tool buttons. */
public class ButtonRow extends JButton {

	public ButtonRow() {
		setFocusPainted(false);
		setHideActionText(true);
		setMargin(new java.awt.Insets(1, 1, 1, 1));
	}
}
