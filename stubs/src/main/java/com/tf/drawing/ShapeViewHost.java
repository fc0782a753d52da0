// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** What a group view asks its host for: views of its members. */
public interface ShapeViewHost {
	ShapeController createChildView(DrawingShape child);

	/** The handles bounding a view, as painted around it. */
	ShapeView getPaintBounds(ShapeController view);

	ChildShapeInfo getChildShapeInfo(DrawingShape child);
}
