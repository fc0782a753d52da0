// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A shape whose copy needs a second step after duplicate (as one that changes its type). */
public interface DuplicableShape {
	DrawingShape duplicate();

	void finishDuplicate();
}
