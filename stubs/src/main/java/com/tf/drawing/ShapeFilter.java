// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Decides which shapes are painted: those with a visible fill, line or text. */
public class ShapeFilter implements ShapeRenderPolicy {
	protected final ShapeAttributes context;

	public ShapeFilter(ShapeAttributes context) {
		this.context = context;
	}

	protected boolean shouldPaintShape(DrawingShape shape) {
		if (shape instanceof AutoShape) return true;
		return shape.getFillProperties().isFilled() || shape.getLineStyle().isVisible() || shape.getTextBody() != null
				|| shape.getFillProperties().getBlipId() >= 0;
	}

	protected boolean shouldPaintChild(DrawingShape child) {
		return shouldPaintShape(child);
	}
}
