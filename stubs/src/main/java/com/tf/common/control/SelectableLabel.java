// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import javax.swing.JLabel;
import javax.swing.UIManager;

/** A label drawn in the list selection colours while selected. */
public class SelectableLabel extends JLabel {

	public SelectableLabel() {
		setOpaque(true);
		setSelected(false);
	}

	public void setSelected(boolean selected) {
		setBackground(UIManager.getColor(selected ? "List.selectionBackground" : "List.background"));
		setForeground(UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground"));
	}
}
