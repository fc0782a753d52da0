// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

public class ActionRadioButtonMenuItem extends JRadioButtonMenuItem {

	public ActionRadioButtonMenuItem(Action action) {
		super(action);
	}
}
