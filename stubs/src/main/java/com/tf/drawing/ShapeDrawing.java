// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Paints a shape into given view bounds, without a view (backgrounds, previews). */
public final class ShapeDrawing {
	public static void drawShape(Graphics2D g, Rectangle bounds, DrawingShape shape) {
		if (shape == null) return;
		ShapePainter.paintShape(g, ShapeKind.fromShapeType(shape.getShapeType()).createOutline(bounds, shape.getAdjustValues()), shape, 1);
	}
}
