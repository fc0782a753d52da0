/*
 * Menu action whose behavior is chosen by comparing its own NAME with the owner's action-name
 * table: the first two names both apply a layout, and the third runs ShowUtilities.perform.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.ShowUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ColorSchemeItemAction extends AbstractAction {
	private final LayoutTaskPane owner;

	public ColorSchemeItemAction(final LayoutTaskPane owner, final String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		final ColorSchemeMenuItem item = (ColorSchemeMenuItem) e.getSource();
		// The event source must be a ColorSchemeMenuItem, and its gallery index is mapped through
		// resolveIndex before use.
		final int index = LayoutTaskPane.resolveIndex(owner, item.getIndex());

		final String name = getValue(Action.NAME).toString();

		// A name matching none of the three entries does nothing.
		if (name.equals(LayoutTaskPane.getActionNames(owner)[0])) {
			LayoutTaskPane.applyLayout(owner, index);
		} else if (name.equals(LayoutTaskPane.getActionNames(owner)[1])) {
			LayoutTaskPane.applyLayout(owner, index);
		} else if (name.equals(LayoutTaskPane.getActionNames(owner)[2])) {
			ShowUtilities.perform(LayoutTaskPane.getEditor(owner).getShowContext(), index);
		}
	}
}
