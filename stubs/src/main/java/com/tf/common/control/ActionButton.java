// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JButton;

/** A button that shows its action as icon and text, drawn flat until the mouse is over it. */
public class ActionButton extends JButton {

	public ActionButton(Action action) {
		super(action);
		setFocusPainted(false);
		setRolloverEnabled(true);
	}
}
