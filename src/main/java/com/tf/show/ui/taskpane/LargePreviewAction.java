/*
 * Checkbox menu action that sets the static large-preview flag on ColorSchemeEntry from the item's
 * state, then asks the panel's list to recompute its layout.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

class LargePreviewAction extends AbstractAction {
	private final ColorSchemePanel panel;

	public LargePreviewAction(ColorSchemePanel panel) {
		super(StringResources.getString("IDS_TASK_COLORSCHEME_ACTION_LARGEPREVIEW"));

		this.panel = panel;
	}

	public void actionPerformed(ActionEvent evt) {
		// Events from any other source are ignored, so the flag changes only through a checkbox
		// menu item.
		if (evt.getSource() instanceof JCheckBoxMenuItem) {
			boolean sel = ((JCheckBoxMenuItem) evt.getSource()).getState();

			if (sel) {
				ColorSchemeEntry.setLargePreview(true);
			} else {
				ColorSchemeEntry.setLargePreview(false);
			}

			// The relayout runs after the flag is set, so it sees the new value.
			ColorSchemePanel.getList(panel).updateLayout();
		}
	}
}
