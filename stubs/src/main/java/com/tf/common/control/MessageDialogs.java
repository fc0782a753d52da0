// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MessageDialogs {

	/**
	 * Shows a modal message with the given JOptionPane message and option types, owned by parent
	 * and placed over near (or over parent when near is null). Answers the chosen option index,
	 * -1 when the dialog was closed.
	 */
	public static int showMessage(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue, Component near) {
		JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
		JDialog dialog = pane.createDialog(parent, title);
		dialog.setLocationRelativeTo(near != null ? near : parent);
		dialog.setVisible(true);
		dialog.dispose();
		Object v = pane.getValue();
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i].equals(v)) {
					return i;
				}
			}
			return -1;
		}
		return v instanceof Integer ? ((Integer) v).intValue() : -1;
	}
}
