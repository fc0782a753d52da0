// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Creates the selection handles of the views it contains. */
public interface ViewContainer {
	/** The handles of the view, or null for a view that has none. */
	ShapeHandler createHandler(ShapeController view);
}
