/*
 * Popup-menu action that applies the scheme selected in a ColorSchemePanel's list to either the
 * selected masters or the selected slides, chosen by an integer target that also picks the
 * localized label, and then re-syncs the list's highlight with the editor's selection.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ApplyColorSchemeAction extends AbstractAction {
	private final ColorSchemePanel panel;
	private int target;

	public ApplyColorSchemeAction(final ColorSchemePanel panel, int target) {
		this.panel = panel;

		setTarget(target);
	}

	public void setTarget(int type) {
		this.target = type;

		updateName();
	}

	private void updateName() {
		// Target 4 gives the masters label; every other value falls back to the slides label.
		switch(this.target) {
		case 4:
			putValue(Action.NAME, StringResources
					.getString("IDS_TASK_COLORSCHEME_ACTION_APPLYSELECTEDMASTERS"));
			break;
		default:
			putValue(Action.NAME, StringResources
					.getString("IDS_TASK_COLORSCHEME_ACTION_APPLYSELECTEDSLIDES"));
			break;
		}
	}

	public void actionPerformed(ActionEvent evt) {
		ColorSchemeEntry entry = (ColorSchemeEntry) ColorSchemePanel.getList(panel).getSelectedItem();

		switch(this.target) {

		case 4:
			ColorSchemePanel.applyToSelectedMasters(panel, entry.getColorScheme());
			break;
		default:
			ColorSchemePanel.applyToSelectedSlides(panel, entry.getColorScheme());
			break;
		}

		// updateSelection clears the panel's listening flag while it runs, so this re-sync does
		// not trigger another apply.
		ColorSchemePanel.updateSelection(panel, ColorSchemePanel.getEditor(panel).getSelectedObjects());
	}
}
