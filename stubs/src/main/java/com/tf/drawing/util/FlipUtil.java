// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import java.awt.Rectangle;

/**
 * Bounds of shapes turned by about a quarter: the stored bounds have width and height exchanged
 * about the same centre.
 */
public final class FlipUtil {

	/** True for rotations in [45, 135) or [225, 315) degrees. */
	public static boolean isQuarterTurn(double rotation) {
		double a = AngleUtil.normalize(rotation, 0.0, 360.0);
		return (a >= 45 && a < 135) || (a >= 225 && a < 315);
	}

	/** Exchanges width and height of r in place, keeping its centre. */
	public static void swapRectangle(Rectangle r) {
		double cx = r.getCenterX();
		double cy = r.getCenterY();
		int w = r.width;
		r.width = r.height;
		r.height = w;
		r.x = (int) Math.round(cx - r.width / 2.0);
		r.y = (int) Math.round(cy - r.height / 2.0);
	}
}
