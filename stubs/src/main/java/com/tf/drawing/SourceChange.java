// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A change of a shape, as passed to the views showing it. */
public interface SourceChange {
	Object getSource();
}
