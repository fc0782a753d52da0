// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {

	public ActionMenuItem(Action action) {
		super(action);
	}
}
