// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Reference to a named style of a theme; id 0 is no style. */
public class ShapeStyle {
	private final int id;

	public ShapeStyle(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
