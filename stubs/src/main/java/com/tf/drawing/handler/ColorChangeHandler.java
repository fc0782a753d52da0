// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

/**
 * Receives the change notifications carried by a ColorChangeTask (the drawing document).
 */
public interface ColorChangeHandler {

	void fireUpdate(ColorChangeTask task);
}
