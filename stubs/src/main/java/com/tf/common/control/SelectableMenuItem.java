// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JToggleButton;

/** An action-bound menu item that shows a check mark while selected. */
public class SelectableMenuItem extends ActionBoundMenuItem {

	public SelectableMenuItem(Action action) {
		super(action);
		setModel(new JToggleButton.ToggleButtonModel());
	}

	public String getUIClassID() {
		return "CheckBoxMenuItemUI";
	}
}
