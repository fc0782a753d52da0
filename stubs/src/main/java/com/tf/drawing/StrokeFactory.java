// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Stroke;

/** Strokes for lines drawn by views. */
public final class StrokeFactory {
	/** The stroke of the line style at one pixel per point; page count and view mode do not change it. */
	public static Stroke createStroke(LineStyle style, int pageCount, int viewMode) {
		return style.getStroke(1);
	}
}
