/*
 * Holds one target and names itself to match it; setTarget can later switch both. When run, it
 * reads the panel's selected scheme entry and applies it through ColorSchemePanel's static
 * helpers. It then refreshes the panel from the editor's selection.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Menu action that applies the selected colour scheme to every slide, or with target 4 (the
 * master view) to every master.
 */
class ApplySlidesAction extends AbstractAction {
	private final ColorSchemePanel panel;
	private int target;

	public ApplySlidesAction(final ColorSchemePanel panel, int target) {
		this.panel = panel;
		setTarget(target);
	}

	/**
	 * Any target other than 4 means all slides, both for the name here and in actionPerformed.
	 */
	public void setTarget(int type) {
		this.target = type;
		putValue(Action.NAME, StringResources.getString(type == 4
				? "IDS_TASK_COLORSCHEME_ACTION_APPLYALLMASTERS"
				: "IDS_TASK_COLORSCHEME_ACTION_APPLYALLSLIDES"));
	}

	public void actionPerformed(ActionEvent evt) {
		ColorSchemeEntry entry = (ColorSchemeEntry) ColorSchemePanel.getList(panel).getSelectedItem();
		// With no scheme selected, nothing is applied or refreshed.
		if (entry == null) {
			return;
		}
		if (target == 4) {
			ColorSchemePanel.applyToAllMasters(panel, entry.getColorScheme());
		} else {
			ColorSchemePanel.applyToAllSlides(panel, entry.getColorScheme());
		}
		// The refresh happens only after applying, using the objects the editor has selected at
		// that moment.
		ColorSchemePanel.updateSelection(panel, ColorSchemePanel.getEditor(panel).getSelectedObjects());
	}
}
