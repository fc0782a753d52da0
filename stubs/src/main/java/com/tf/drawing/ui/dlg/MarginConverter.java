// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

/** Converts text margins between document units and the unit shown in the dialog. */
public class MarginConverter {

	private final UnitProvider units;

	public MarginConverter(UnitProvider units) {
		this.units = units;
	}

	/** Fraction digits shown for a margin. */
	public int getPrecision() {
		return 2;
	}

	public double toDisplayValue(int value) {
		return units.toCurrentUnitDouble(value);
	}

	public int toDocumentValue(double value) {
		return units.toCurrentUnitInt(value);
	}
}
