// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** A shape drawn from a path of points (freeform); the points are kept under PATH_FLAG. */
public class PathShape extends TextShape {
	/** Holds the PathSegment[] of shapes whose path is given by points. */
	public static final PropertyKey PATH_FLAG = new PropertyKey("Path", "Points");

	public PathSegment[] getPathSegments() {
		PathSegment[] p = (PathSegment[]) getProperty(PATH_FLAG);
		return p == null ? new PathSegment[0] : p;
	}
}
