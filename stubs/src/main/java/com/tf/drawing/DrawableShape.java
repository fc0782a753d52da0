// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Rectangle;

/** A view that lays out text inside its shape. */
public interface DrawableShape {
	TextLayout getTextLayout();

	/** Where a view puts the text of its shape. */
	interface TextLayout {
		/** The text area of the view in view pixels; context is the host's layout context. */
		Rectangle getTextBounds(DrawableShape shape, Object context);
	}
}
