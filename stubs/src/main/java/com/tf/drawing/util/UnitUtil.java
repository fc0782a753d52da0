// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

/**
 * Converts between points and screen pixels at 96 pixels per inch (72 points per inch).
 */
public final class UnitUtil {

	private static final double PIXELS_PER_POINT = 96.0 / 72.0;

	public static int toPixels(int points) {
		return (int) Math.round(points * PIXELS_PER_POINT);
	}

	public static double fromPixels(int pixels) {
		return pixels / PIXELS_PER_POINT;
	}
}
