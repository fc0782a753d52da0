// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** Styles a dialog page for the native look: inner panels, check boxes and radio buttons let the page background show. */
public class ComponentStyler {

	public static void applyStyle(JComponent page) {
		for (Component c : page.getComponents()) {
			if (c instanceof JPanel || c instanceof JToggleButton) {
				((JComponent) c).setOpaque(false);
			}
			if (c instanceof JPanel) {
				applyStyle((JComponent) c);
			}
		}
	}
}
