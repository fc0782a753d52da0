// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

import java.util.Objects;

import com.tf.drawing.FillProperties;

/** Fill comparisons for the format dialogs. */
public class FillUtils {

	/** Whether two fills look the same: both unfilled, or filled with the same colour and picture. Transparency is not compared. */
	public static boolean isSameFill(FillProperties a, FillProperties b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null || a.isFilled() != b.isFilled()) {
			return false;
		}
		return !a.isFilled() || Objects.equals(a.getColor(), b.getColor()) && Objects.equals(a.getFillImage(), b.getFillImage());
	}
}
