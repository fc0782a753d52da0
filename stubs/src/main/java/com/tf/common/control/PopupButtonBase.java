// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenu;

/** A menu whose title, mnemonic and enabled state come from an action. */
public class PopupButtonBase extends JMenu {

	public PopupButtonBase(Action action) {
		super(action);
	}
}
