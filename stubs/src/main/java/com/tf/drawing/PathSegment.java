// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/** A point of a path, kept relative to the bounds of its shape (in 21600ths). */
public class PathSegment implements Cloneable {
	protected double x;
	protected double y;

	public Point2D getPoint(DrawingShape shape, Rectangle bounds) {
		return new Point2D.Double(bounds.x + x * bounds.width / 21600.0, bounds.y + y * bounds.height / 21600.0);
	}

	public void setPoint(DrawingShape shape, Point2D p, Rectangle bounds) {
		x = bounds.width == 0 ? 0 : (p.getX() - bounds.x) * 21600.0 / bounds.width;
		y = bounds.height == 0 ? 0 : (p.getY() - bounds.y) * 21600.0 / bounds.height;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
