// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Graphics helpers for painting code. */
public class GraphicsUtil {

	/** Turns on shape and text antialiasing; returns the same graphics (null stays null). */
	public static Graphics prepareGraphics(Graphics g) {
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		return g;
	}

	public static Graphics2D toGraphics2D(Graphics g) {
		return (Graphics2D) g;
	}
}
