// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A single shape drawn from its shape type (rectangle, ellipse, line, picture, ...) that can hold text. */
public class TextShape extends DrawingShape {
	public TextShape() {
	}

	public TextShape(int shapeType) {
		setShapeType(shapeType);
	}
}
