// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class ActionCheckBoxMenuItem extends JCheckBoxMenuItem {

	public ActionCheckBoxMenuItem(Action action) {
		super(action);
	}
}
