// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui;

/** Line widths as shown in the width combo boxes, such as "1.5 pt". */
public class LineWidthUtils {

	/** The width in points of a style item (a number, or text starting with a number); 0 if there is none. */
	public static double parseWidth(Object style) {
		if (style instanceof Number) {
			return ((Number) style).doubleValue();
		}
		if (style == null) {
			return 0;
		}
		String text = style.toString().trim();
		int end = 0;
		while (end < text.length() && ("0123456789.".indexOf(text.charAt(end)) >= 0)) {
			end++;
		}
		try {
			return Double.parseDouble(text.substring(0, end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
