// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import com.tf.drawing.DrawingShape;

/**
 * Position rules of shapes.
 */
public final class ShapePositionUtil {

	/** A shape that follows its master takes its position from there. */
	public static boolean isPositionFixed(DrawingShape shape) {
		return shape.hasFlag(DrawingShape.FOLLOW_MASTER);
	}
}
