// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Reference to a named style of a theme; no shape of a .ppt file has one, so getStyle() gives null. */
public class ShapeStyle {
}
