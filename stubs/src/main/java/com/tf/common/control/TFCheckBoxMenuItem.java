// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class TFCheckBoxMenuItem extends JCheckBoxMenuItem {

	public TFCheckBoxMenuItem(Action action) {
		super(action);
	}
}
