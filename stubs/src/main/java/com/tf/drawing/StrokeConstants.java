// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** Shared strokes. */
public interface StrokeConstants {
	/** Dotted one-pixel line for drag guides. */
	Stroke GUIDE_LINE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 2f }, 0f);
}
