// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

/**
 * Angle helpers (degrees).
 */
public final class AngleUtil {

	/** Wraps the angle into the range [min, max), e.g. -90 into [0, 360) gives 270. */
	public static double normalize(double angle, double min, double max) {
		double span = max - min;
		double a = (angle - min) % span;
		if (a < 0) {
			a += span;
		}
		return a + min;
	}
}
