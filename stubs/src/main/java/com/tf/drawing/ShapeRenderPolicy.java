// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** How a shape view paints (ShapeRenderer) or is selected (ShapeSelectionFilter). */
public interface ShapeRenderPolicy {
}
