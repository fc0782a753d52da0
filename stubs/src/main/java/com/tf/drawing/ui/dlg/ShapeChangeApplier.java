// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

import java.util.Hashtable;

import com.tf.drawing.DrawingShape;

/** A dialog tab that turns its pending change into the value for one shape. */
public interface ShapeChangeApplier {

	/** Replaces the entries of changeTable this tab owns with their values for shape. */
	void applyPosition(DrawingShape shape, Hashtable changeTable);
}
