// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

/** Keys of the change table that the format dialog's tabs fill. */
public interface DialogKeys {

	/** A position change; applied, its value is the shape's new location (a Point). */
	Object POSITION = "POSITION";
}
