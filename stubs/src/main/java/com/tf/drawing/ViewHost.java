// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Host of shape views that follows its slide's shape list. */
public interface ViewHost {
	void onShapeRemoved(ShapeEvent event);
}
