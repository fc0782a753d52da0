// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/** A modal colour dialog; getResult() is 0 when a colour was chosen. */
public class ColorChooser {

	private int result = 1;
	private Color color;

	public static ColorChooser showDialog(Component owner, Color initial) {
		ColorChooser c = new ColorChooser();
		c.color = JColorChooser.showDialog(owner, com.tf.common.dlgs.UiLayout.text("IDS_COLOR_MORE"), initial);
		if (c.color != null) {
			c.result = 0;
		} else {
			c.color = initial;
		}
		return c;
	}

	public int getResult() {
		return result;
	}

	public Color getColor() {
		return color;
	}
}
