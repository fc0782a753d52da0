// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JButton;

public class TFButton extends JButton {

	public TFButton() {
	}

	public TFButton(Action action) {
		super(action);
	}
}
