// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.EventObject;

/** Change of a shape list: a shape was removed. */
public class ShapeEvent extends EventObject {
	public static final int REMOVED = 1;
	private final int type;
	private final DrawingShape shape;

	public ShapeEvent(IShapeList source, int type, DrawingShape shape) {
		super(source);
		this.type = type;
		this.shape = shape;
	}

	public int getType() {
		return type;
	}

	public DrawingShape getShape() {
		return shape;
	}
}
