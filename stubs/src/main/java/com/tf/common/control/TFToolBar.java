// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

/** A tool bar that builds its buttons from actions. */
public class TFToolBar extends JToolBar {

	/** Kinds for addButton besides an icon button (1): an icon toggle button, a button with icon and text. */
	public static final int TOGGLE = 2, TEXT_BUTTON = 4;

	/** Adds a button of the given kind bound to action and answers it. */
	public AbstractButton addButton(int kind, Action action) {
		AbstractButton b = kind == TOGGLE ? new TFToggleButton() : new TFButton();
		b.setHideActionText(kind != TEXT_BUTTON);
		b.setAction(action);
		b.setFocusPainted(false);
		b.setRolloverEnabled(true);
		add(b);
		return b;
	}

	/** Brings each button in line with the enabled state of its action and repaints. */
	public void refresh() {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getAction() != null) {
				c.setEnabled(((AbstractButton) c).getAction().isEnabled());
			}
		}
		revalidate();
		repaint();
	}
}
