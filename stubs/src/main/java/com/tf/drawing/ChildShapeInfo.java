// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A member of a group with its view and its bounds in logical units. */
public class ChildShapeInfo {
	private final DrawingShape shape;
	private final ShapeController view;

	public ChildShapeInfo(DrawingShape shape, ShapeController view) {
		this.shape = shape;
		this.view = view;
	}
}
