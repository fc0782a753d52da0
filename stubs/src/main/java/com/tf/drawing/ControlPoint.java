// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A control point of a shape (as for callouts), kept relative to the shape's bounds. */
public class ControlPoint extends PathSegment {
}
