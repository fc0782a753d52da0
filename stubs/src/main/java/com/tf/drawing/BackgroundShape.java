// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** The shape that fills the background of a slide. */
public class BackgroundShape extends DrawingShape {
	public BackgroundShape() {
		setShapeType(1);
	}

	public boolean isRotatable() {
		return false;
	}
}
