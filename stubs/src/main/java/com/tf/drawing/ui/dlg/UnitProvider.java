// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

/** Converts document lengths (twips) to and from the user's measurement unit. */
public interface UnitProvider {

	/** The unit code of the user's measurement unit (5 inches, 2 centimetres). */
	int getCurrentUnit();

	int toCurrentUnitInt(double value);

	double toCurrentUnitDouble(int units);
}
