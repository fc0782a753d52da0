// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A shape with control points (as callouts), held as a ControlPoint[] under CONTROL_POINTS_KEY. */
public class ControlPointShape extends TextShape {
	public static final PropertyKey CONTROL_POINTS_KEY = new PropertyKey("Shape", "ControlPoints");
}
