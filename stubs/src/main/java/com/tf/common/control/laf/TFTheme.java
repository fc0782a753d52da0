// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control.laf;

import java.awt.Color;

import javax.swing.UIManager;

/** The colours of the program's own panels, taken from the look and feel. */
public class TFTheme {

	/** 1 pane background, 2 split divider, 3 frame line, 5 inactive tab, 10 workspace; others the control colour. */
	public static Color getColor(int id) {
		switch (id) {
		case 1:
			return ui("Panel.background", new Color(238, 238, 238));
		case 2:
			return ui("controlHighlight", new Color(214, 217, 223));
		case 3:
			return ui("controlShadow", Color.GRAY);
		case 5:
			return ui("controlLtHighlight", new Color(228, 228, 228)).darker();
		case 10:
			return new Color(128, 128, 128);
		default:
			return ui("control", new Color(238, 238, 238));
		}
	}

	private static Color ui(String key, Color fallback) {
		Color c = UIManager.getColor(key);
		return c != null ? new Color(c.getRGB(), true) : fallback;
	}
}
