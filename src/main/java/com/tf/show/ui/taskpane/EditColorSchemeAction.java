/*
 * Action holding the panel it was built for, with the localized edit-button text as its NAME.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class EditColorSchemeAction extends AbstractAction {
	private final ColorSchemePanel panel;

	public EditColorSchemeAction(final ColorSchemePanel panel) {
		this.panel = panel;
		
		putValue(Action.NAME, StringResources.getString("IDS_TASK_COLORSCHEME_BUTTON_EDIT"));
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
