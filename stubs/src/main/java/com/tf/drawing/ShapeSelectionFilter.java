// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Decides which shapes can be selected and moved. */
public class ShapeSelectionFilter implements ShapeRenderPolicy {
	/** Backgrounds cannot be selected; a group member is hit for its group, which is then selected. */
	protected boolean isSelectableShape(DrawingShape shape) {
		return !(shape instanceof BackgroundShape);
	}

	protected boolean isMovableShape(DrawingShape shape) {
		return isSelectableShape(shape);
	}
}
