// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import com.tf.common.control.TFSpinControl;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

/**
 * Sets up the number format and model of spin controls. The digits asked for are kept with the
 * control, so that a model set afterwards can raise them to the precision of its step.
 */
public final class SpinnerUtil {

	private static final String DIGITS = "SpinnerUtil.digits";

	/** Shows at least digits fraction digits, or whole numbers only when integer is true. */
	public static void setFractionDigits(TFSpinControl spin, int digits, boolean integer) {
		spin.setDecimalEnabled(!integer);
		setSpinnerDigits(spin, digits);
	}

	/** Changes the fraction digits shown (at least those of the model step). */
	public static void setSpinnerDigits(TFSpinControl spin, int digits) {
		spin.putClientProperty(DIGITS, Integer.valueOf(digits));
		spin.setFractionDigits(Math.max(digits, stepDigits(spin)));
	}

	/** Like setFractionDigits, also making the field wide enough for columns characters. */
	public static void configure(TFSpinControl spin, int columns, boolean integer, int digits) {
		spin.textField.setColumns(columns);
		setFractionDigits(spin, digits, integer);
	}

	/** Fraction digits for a length unit (0 inch, 1 cm, 2 twip, 3 EMU, 4 point). */
	public static void setUnit(TFSpinControl spin, int unit) {
		// unit is UnitConverter.getCurrentUnit(): 5 inches or 2 centimetres, both shown to 1/100
		setSpinnerDigits(spin, unit == 5 || unit == 2 ? 2 : 0);
	}

	public static void setModel(TFSpinControl spin, SpinnerNumberModel model) {
		spin.spinner.setModel(model);
		Object digits = spin.getClientProperty(DIGITS);
		setSpinnerDigits(spin, digits instanceof Integer ? ((Integer) digits).intValue() : 0);
	}

	private static int stepDigits(TFSpinControl spin) {
		if (!(spin.spinner.getModel() instanceof SpinnerNumberModel)) {
			return 0;
		}
		Number step = ((SpinnerNumberModel) spin.spinner.getModel()).getStepSize();
		return Math.max(0, new BigDecimal(step.toString()).stripTrailingZeros().scale());
	}
}
