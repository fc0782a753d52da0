package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousPageAction extends AbstractAction {

	private final OutlineTextPane owner;

	PreviousPageAction(final OutlineTextPane owner) {
		super();
		this.owner = owner;
	}


	public void actionPerformed(final ActionEvent e) {
		owner.suppressKey = true;
		int num = owner.getShowDocument().getShapeIndex();
		int min = 0;// first page
		// Page 0 is the first page, so nothing moves there.
		if (min < num) {
			owner.getShowDocument().removeShapeAt(num - 1);
			int offset = RestoreHelper.getFlaggedStartOffset(owner.getDocument(), num - 1);
			// The page changes even when no start offset is found; only the caret move is skipped.
			if (offset != -1) {
				owner.setCaretPosition(offset);
			}
		}
	}
}
