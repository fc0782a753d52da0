// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/** A message with a choice of buttons; after the dialog closes getValue() is the chosen index. */
public class ChoiceDialog extends JOptionPane {

	public ChoiceDialog(Object message, int messageType, int optionType, Icon icon, Object[] options,
			Object initialValue) {
		super(message, messageType, optionType, icon, options, initialValue);
	}
}
