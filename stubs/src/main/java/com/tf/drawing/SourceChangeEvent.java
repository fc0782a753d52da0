// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.EventObject;

/** Event sent to the views of a shape when the shape changed; the source is the shape. */
public class SourceChangeEvent extends EventObject implements SourceChange {
	private final Object kind;

	public SourceChangeEvent(DrawingShape shape, Object kind) {
		super(shape);
		this.kind = kind;
	}
}
