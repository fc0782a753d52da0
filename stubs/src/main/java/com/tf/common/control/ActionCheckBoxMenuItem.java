// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class ActionCheckBoxMenuItem extends JCheckBoxMenuItem {

	public ActionCheckBoxMenuItem(Action action) {
		super(action);
	}

	/**
	 * A click runs the action while the action still holds its old selected state; the action sets
	 * the new state itself and the item follows it.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		setSelected(!isSelected());
		super.fireActionPerformed(event);
	}
}
