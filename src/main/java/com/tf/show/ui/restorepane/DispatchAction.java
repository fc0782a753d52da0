/*
 * Key action that sets the pane's suppressKey flag and hands the event to the owning outline
 * pane's onEnter.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DispatchAction extends AbstractAction {

	private final OutlineTextPane owner;

	DispatchAction(final OutlineTextPane owner) {
		super();
		this.owner = owner;
	}


	public void actionPerformed(final ActionEvent e) {
		owner.suppressKey = true;
		owner.onEnter(e);
	}
}
