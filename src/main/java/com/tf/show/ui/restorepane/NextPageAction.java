/*
 * Key action that, when a shape exists after the current one, calls removeShapeAt on the following
 * index and moves the caret to that page's flagged start.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextPageAction extends AbstractAction {

	private final OutlineTextPane owner;

	NextPageAction(final OutlineTextPane owner) {
		super();
		this.owner = owner;
	}


	public void actionPerformed(final ActionEvent e) {
		owner.suppressKey = true;
		int num = owner.getShowDocument().getShapeIndex();
		int max = owner.getShowDocument().getShapeCount();
		// For example, at index 2 of 5 shapes it acts on index 3; at the last index nothing
		// happens. An offset of -1 leaves the caret where it is.
		if (max > num + 1) {
			owner.getShowDocument().removeShapeAt(num + 1);
			int offset = RestoreHelper.getFlaggedStartOffset(owner.getDocument(), num + 1);
			if (offset != -1) {
				owner.setCaretPosition(offset);
			}
		}
	}
}
