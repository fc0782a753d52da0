/*
 * Key action that sets the pane's suppressKey flag before asking the owning outline pane to delete
 * backward.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BackspaceAction extends AbstractAction {

	private final OutlineTextPane owner;

	BackspaceAction(final OutlineTextPane owner) {
		super();
		this.owner = owner;
	}


	public void actionPerformed(final ActionEvent e) {
		owner.suppressKey = true;
		owner.backspace();
	}
}
