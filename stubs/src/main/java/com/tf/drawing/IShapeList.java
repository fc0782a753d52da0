// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.List;

/** Ordered shapes of a slide or group; the order is the z-order, first at the back. */
public interface IShapeList extends List<DrawingShape> {
	void addListener(ViewHost listener);

	void removeListener(ViewHost listener);

	/** Id of the shape at the index. */
	int getId(int index);

	/** The first selected shape, or null. */
	DrawingShape getSelectedShape();

	/** The selected shapes, in list order. */
	ShapeList getSelectedShapes();

	/** The shapes as a ShapeList. */
	ShapeList getShapes();
}
