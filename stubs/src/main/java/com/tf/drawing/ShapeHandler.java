// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/** Selection handles of a view. */
public interface ShapeHandler {
	/** The region code under the mouse (see HitInfo), or -1. */
	int actionFor(MouseEvent e);

	void paint(Graphics g);
}
