/*
 * Counterpart of Shift+Tab: it sets the owner's suppressKey flag first, then calls
 * setExpanded(true) on the same pane.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Tab demotes the selected paragraphs. */
class TabAction extends AbstractAction {

	private final OutlineTextPane owner;

	TabAction(final OutlineTextPane owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.suppressKey = true;
		owner.setExpanded(true);
	}
}
