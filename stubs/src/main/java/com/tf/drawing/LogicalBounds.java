// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Geometry of a shape in logical units (twips). Top-level shapes hold absolute bounds
 * (ShapeLogicalBounds); group members hold a GeometryWrapper relative to their group.
 */
public interface LogicalBounds {
	/** The rectangle held: absolute bounds, or for a group member its anchor in the group's space. */
	Rectangle getBounds();

	/** A copy of getBounds. */
	Rectangle getBoundsCopy();

	Object clone();
}
