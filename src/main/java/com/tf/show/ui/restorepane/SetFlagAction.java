/*
 * Sets the view's suppressKey flag and then calls unindent(), so the flag is already set while the
 * unindent runs.
 */
package com.tf.show.ui.restorepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetFlagAction extends AbstractAction {
	private final OutlineTextPane view;

	SetFlagAction(OutlineTextPane view) {
		super();
		this.view = view;
	}

	public void actionPerformed(ActionEvent event) {
		view.suppressKey = true;
		view.unindent();
	}
}
