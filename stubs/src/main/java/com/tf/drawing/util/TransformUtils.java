// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import com.tf.drawing.DrawingShape;

import java.awt.geom.AffineTransform;

/**
 * Transforms for drawing turned shapes.
 */
public final class TransformUtils {

	/**
	 * The turn about (cx, cy) by a rotation in degrees, clockwise on screen; the rotation is a
	 * Number or the rotation of a DrawingShape.
	 */
	public static AffineTransform createRotationAbout(Object rotation, double cx, double cy) {
		double degrees = rotation instanceof DrawingShape ? ((DrawingShape) rotation).getRotation()
				: rotation instanceof Number ? ((Number) rotation).doubleValue() : 0;
		return AffineTransform.getRotateInstance(Math.toRadians(degrees), cx, cy);
	}
}
