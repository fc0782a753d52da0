// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Geometry of a group member: its anchor given in a coordinate space of its group. The absolute
 * bounds are the anchor mapped from that space onto the group's actual bounds, so members follow
 * when the group is moved or scaled.
 */
public class GeometryWrapper implements LogicalBounds {
	private final Rectangle2D.Double space;
	private final Rectangle2D.Double anchor;

	/** A member whose bounds are anchor while its group has the bounds space. */
	public GeometryWrapper(Rectangle2D space, Rectangle2D anchor) {
		this.space = new Rectangle2D.Double(space.getX(), space.getY(), space.getWidth(), space.getHeight());
		this.anchor = new Rectangle2D.Double(anchor.getX(), anchor.getY(), anchor.getWidth(), anchor.getHeight());
	}

	/** A copy of another member geometry. */
	public GeometryWrapper(LogicalBounds geometry) {
		this(((GeometryWrapper) geometry).space, ((GeometryWrapper) geometry).anchor);
	}

	/** The member's bounds when its group has the given bounds. */
	public Rectangle transform(Rectangle group) {
		double sx = space.width == 0 ? 1 : group.width / space.width;
		double sy = space.height == 0 ? 1 : group.height / space.height;
		double x = group.x + (anchor.x - space.x) * sx;
		double y = group.y + (anchor.y - space.y) * sy;
		int x0 = (int) Math.round(x), y0 = (int) Math.round(y);
		return new Rectangle(x0, y0, (int) Math.round(x + anchor.width * sx) - x0, (int) Math.round(y + anchor.height * sy) - y0);
	}

	public Rectangle getBounds() {
		return anchor.getBounds();
	}

	public Rectangle getBoundsCopy() {
		return getBounds();
	}

	public Object clone() {
		return new GeometryWrapper(space, anchor);
	}

	public boolean equals(Object o) {
		return o instanceof GeometryWrapper && ((GeometryWrapper) o).space.equals(space) && ((GeometryWrapper) o).anchor.equals(anchor);
	}

	public int hashCode() {
		return space.hashCode() * 31 + anchor.hashCode();
	}

	public String toString() {
		return "GeometryWrapper[" + anchor + " in " + space + "]";
	}
}
