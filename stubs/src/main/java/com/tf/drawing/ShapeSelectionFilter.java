// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Decides which shapes can be selected and moved. */
public class ShapeSelectionFilter implements ShapeRenderPolicy {
	/** Backgrounds and group members (selected through their group) cannot be selected. */
	protected boolean isSelectableShape(DrawingShape shape) {
		return !(shape instanceof BackgroundShape) && !shape.isGrouped();
	}

	protected boolean isMovableShape(DrawingShape shape) {
		return isSelectableShape(shape);
	}
}
