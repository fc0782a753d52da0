// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Creates the view of a shape. */
public interface ShapeViewFactory {
	ShapeController createShapeView(DrawingShape shape);

	/** How the view of the shape paints and is selected. */
	default ShapeRenderPolicy createShapeRenderer(DrawingShape shape) {
		return new ShapeRenderer();
	}
}
