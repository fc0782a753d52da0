// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/** Geometry helpers. */
public final class RectUtil {
	private RectUtil() {
	}

	public static Point createPoint(int x, int y) {
		return new Point(x, y);
	}

	public static Rectangle createRectangle(int x, int y, int width, int height) {
		return new Rectangle(x, y, width, height);
	}

	/** A size in logical units (twips) as screen pixels at 100 percent and 96 dpi. */
	public static Dimension toPixels(Dimension logical) {
		return new Dimension((int) Math.round(logical.width / 15.0), (int) Math.round(logical.height / 15.0));
	}

	/** Gives back a size from toPixels; sizes are not pooled, so nothing needs freeing. */
	public static void release(Dimension d) {
	}
}
