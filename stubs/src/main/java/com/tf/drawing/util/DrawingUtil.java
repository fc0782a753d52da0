// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingProperty;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillColor;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeList;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

/**
 * Helpers on shapes, shape lists and shape geometry.
 */
public final class DrawingUtil {

	/** The shape itself, or the group (or table) at the top of the shapes containing it. */
	public static DrawingShape getTopLevelShape(Object shape) {
		DrawingShape s = (DrawingShape) shape;
		while (s != null && s.getContainer() instanceof DrawingShape) {
			s = (DrawingShape) s.getContainer();
		}
		return s;
	}

	/** A new list of the shapes, each followed by the shapes inside it (depth first). */
	public static IShapeList flatten(IShapeList shapes) {
		ShapeList list = new ShapeList();
		addFlat(list, shapes);
		return list;
	}

	private static void addFlat(ShapeList list, List<DrawingShape> shapes) {
		for (int i = 0; shapes != null && i < shapes.size(); i++) {
			DrawingShape s = shapes.get(i);
			list.add(s);
			if (s instanceof AutoShape) {
				addFlat(list, ((AutoShape) s).getShapeList());
			}
		}
	}

	/** A copy of the list (not of its shapes), safe to iterate while the original changes. */
	public static ShapeList copy(ShapeList shapes) {
		return new ShapeList(shapes);
	}

	/** The geometry of a shape at child inside a group at parent (both in the same units). */
	public static GeometryWrapper createGeometry(Rectangle parent, Rectangle child) {
		return new GeometryWrapper(parent, child);
	}

	/** The rectangle spanned by two corner points. */
	public static Rectangle rectangleBetween(Point a, Point b) {
		return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
	}

	/** The rectangle grown by d on every side. */
	public static Rectangle2D expand(Rectangle2D r, double d) {
		return new Rectangle2D.Double(r.getX() - d, r.getY() - d, r.getWidth() + 2 * d, r.getHeight() + 2 * d);
	}

	/** A rotation in degrees as the 16.16 fixed point number of the file format. */
	public static int convertRotation(double degrees) {
		return (int) Math.round(degrees * 65536);
	}

	/** Adds the logical bounds of the shapes, as the view draws them, to bounds. */
	public static void addShapeBounds(Rectangle bounds, IShapeList shapes, ShapeAttributes view) {
		for (int i = 0; i < shapes.size(); i++) {
			ShapeController c = view.getShapeView(shapes.get(i));
			if (c != null && c.getOutline() != null) {
				bounds.add(view.toModelRect(c.getOutline().getBounds()));
			}
		}
	}

	/** Replaces the shape ids in refs (a List or long[] of ids) by their new ids in idMap (Long to Long). */
	public static void remapIds(Object refs, Map idMap) {
		if (refs instanceof List) {
			List list = (List) refs;
			for (int i = 0; i < list.size(); i++) {
				Object id = idMap.get(list.get(i));
				if (id != null) {
					list.set(i, id);
				}
			}
		} else if (refs instanceof long[]) {
			long[] ids = (long[]) refs;
			for (int i = 0; i < ids.length; i++) {
				Object id = idMap.get(Long.valueOf(ids[i]));
				if (id != null) {
					ids[i] = ((Number) id).longValue();
				}
			}
		}
	}

	/**
	 * Makes the picture references of the shape (and the shapes inside it) refer to the pictures
	 * of the drawing it now belongs to.
	 */
	public static void attachToDrawing(DrawingShape shape, FillColor images) {
		if (shape == null || images == null) {
			return;
		}
		DrawingProperty[] formats = { shape.getFillProperties(), shape.getLineStyle() };
		for (int i = 0; i < formats.length; i++) {
			if (formats[i] != null && formats[i].getBlipId() >= 0) {
				formats[i].setBlipId(images.resolveIndex(formats[i].getBlipId()));
			}
		}
		if (shape instanceof AutoShape) {
			ShapeList children = ((AutoShape) shape).getShapeList();
			for (int i = 0; i < children.size(); i++) {
				attachToDrawing(children.get(i), images);
			}
		}
	}
}
