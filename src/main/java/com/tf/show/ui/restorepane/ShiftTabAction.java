/*
 * Raises the owner's suppressKey flag before calling setExpanded(false), so the flag is already
 * set while that call runs.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shift+Tab promotes the selected paragraphs. */
class ShiftTabAction extends AbstractAction {

	private final OutlineTextPane owner;

	ShiftTabAction(final OutlineTextPane owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.suppressKey = true;
		owner.setExpanded(false);
	}
}
