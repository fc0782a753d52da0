// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.sl.draw.geom.Context;
import org.apache.poi.sl.draw.geom.CustomGeometry;
import org.apache.poi.sl.draw.geom.PathIf;
import org.apache.poi.sl.draw.geom.PresetGeometries;
import org.apache.poi.sl.usermodel.ShapeType;

/**
 * The outline of a shape type. The common types are drawn here; the other preset types of the
 * binary format are taken from POI's preset geometries (with their default adjust values).
 * Adjust values are in 21600ths of the shape's width or height.
 */
public final class ShapeKind {
	private static final Map KINDS = new HashMap();
	private final int shapeType;
	private final CustomGeometry preset;

	private ShapeKind(int shapeType, CustomGeometry preset) {
		this.shapeType = shapeType;
		this.preset = preset;
	}

	public static synchronized ShapeKind fromShapeType(int shapeType) {
		Integer key = Integer.valueOf(shapeType);
		ShapeKind k = (ShapeKind) KINDS.get(key);
		if (k == null) {
			CustomGeometry preset = null;
			if (!isBuiltIn(shapeType)) {
				try {
					ShapeType t = ShapeType.forId(shapeType, false);
					if (t != null && t.getOoxmlName() != null) preset = PresetGeometries.getInstance().get(t.getOoxmlName());
				} catch (RuntimeException e) {
					preset = null; // not a preset type: drawn as a rectangle
				}
			}
			KINDS.put(key, k = new ShapeKind(shapeType, preset));
		}
		return k;
	}

	private static boolean isBuiltIn(int t) {
		switch (t) {
		case 1: case 2: case 3: case 4: case 5: case 6: case 13: case 20: case 32: case 66: case 67: case 68: case 69: case 75: case 201: case 202:
			return true;
		default:
			return t <= 0;
		}
	}

	/** Lines and connectors have no inside to fill. */
	public boolean isLine() {
		return shapeType == 20 || shapeType == 32;
	}

	/** The outline of the type in the bounds, before rotation and flip. */
	public Shape createOutline(Rectangle2D r, int[] adjust) {
		double x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();
		switch (shapeType) {
		case 2: {
			double a = Math.min(w, h) * adj(adjust, 0, 3600) / 10800.0;
			return new RoundRectangle2D.Double(x, y, w, h, a, a);
		}
		case 3:
			return new Ellipse2D.Double(x, y, w, h);
		case 4:
			return poly(new double[] { x + w / 2, y, x + w, y + h / 2, x + w / 2, y + h, x, y + h / 2 });
		case 5: {
			double ax = x + w * adj(adjust, 0, 10800) / 21600.0;
			return poly(new double[] { ax, y, x + w, y + h, x, y + h });
		}
		case 6:
			return poly(new double[] { x, y, x + w, y + h, x, y + h });
		case 13: case 66: case 67: case 68: case 69:
			return arrow(x, y, w, h, adjust);
		case 20: case 32:
			return new Line2D.Double(x, y, x + w, y + h);
		default:
			if (preset != null) return presetPath(r);
			return new Rectangle2D.Double(x, y, w, h);
		}
	}

	private static int adj(int[] adjust, int i, int def) {
		return adjust != null && adjust.length > i ? adjust[i] : def;
	}

	private static Shape poly(double[] p) {
		Path2D.Double path = new Path2D.Double();
		path.moveTo(p[0], p[1]);
		for (int i = 2; i < p.length; i += 2) path.lineTo(p[i], p[i + 1]);
		path.closePath();
		return path;
	}

	/** Block arrow pointing right (13), left (66), down (67) or up (68); 69 points both ways. */
	private Shape arrow(double x, double y, double w, double h, int[] adjust) {
		boolean vertical = shapeType == 67 || shapeType == 68;
		double len = vertical ? h : w, thick = vertical ? w : h;
		double head = len * (21600 - adj(adjust, 0, 16200)) / 21600.0;
		if (shapeType == 69) head = len * adj(adjust, 0, 4320) / 21600.0;
		double shaft = thick * adj(adjust, 1, 5400) / 21600.0;
		// arrow pointing to +u along the length axis, in (u, v) coordinates
		double[] uv = shapeType == 69
				? new double[] { 0, thick / 2, head, 0, head, shaft, len - head, shaft, len - head, 0, len, thick / 2,
						len - head, thick, len - head, thick - shaft, head, thick - shaft, head, thick }
				: new double[] { 0, shaft, len - head, shaft, len - head, 0, len, thick / 2, len - head, thick,
						len - head, thick - shaft, 0, thick - shaft };
		double[] p = new double[uv.length];
		for (int i = 0; i < uv.length; i += 2) {
			double u = uv[i], v = uv[i + 1];
			if (shapeType == 66 || shapeType == 68) u = len - u;
			p[i] = vertical ? x + v : x + u;
			p[i + 1] = vertical ? y + u : y + v;
		}
		return poly(p);
	}

	/** The preset's paths, each scaled from its own path space (or the bounds) onto the bounds. */
	private Shape presetPath(Rectangle2D r) {
		GeneralPath all = new GeneralPath();
		for (Iterator it = preset.iterator(); it.hasNext();) {
			PathIf p = (PathIf) it.next();
			if (!p.isFilled() && !p.isStroked()) continue;
			double w = p.getW() > 0 ? p.getW() : r.getWidth(), h = p.getH() > 0 ? p.getH() : r.getHeight();
			Context ctx = new Context(preset, new Rectangle2D.Double(0, 0, w, h), name -> null);
			AffineTransform t = AffineTransform.getTranslateInstance(r.getX(), r.getY());
			t.scale(w == 0 ? 1 : r.getWidth() / w, h == 0 ? 1 : r.getHeight() / h);
			all.append(t.createTransformedShape(p.getPath(ctx)), false);
		}
		return all;
	}
}
