// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/** Geometry helpers. */
public final class RectUtil {
	public static Point createPoint(int x, int y) {
		return new Point(x, y);
	}

	public static Rectangle createRectangle(int x, int y, int width, int height) {
		return new Rectangle(x, y, width, height);
	}

	/** A copy of a page size for the fit zoom; its callers give page and visible area both in twips, so the unit stays. */
	public static Dimension toPixels(Dimension logical) {
		return new Dimension(logical);
	}

	/** Gives back a size from toPixels; sizes are not pooled, so nothing needs freeing. */
	public static void release(Dimension d) {
	}
}
