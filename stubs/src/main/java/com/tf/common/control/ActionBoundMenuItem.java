// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenuItem;

/** A menu item bound to an action for its whole life. */
public class ActionBoundMenuItem extends JMenuItem {

	public ActionBoundMenuItem(Action action) {
		super(action);
	}
}
