// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Selection handles of a view, painted around it and hit-tested with the region codes of HitInfo:
 * eight resize handles, a rotate handle above the top, adjust handles, or both ends of a line.
 */
public class ShapeView implements ShapeHandler {
	/** Distance in pixels of the rotate handle above the top edge. */
	protected static final int ROTATE_DISTANCE = 20;
	protected final ShapeController view;

	public ShapeView(ShapeController view) {
		this.view = view;
	}

	/** Side of a handle in pixels. */
	public float getSize() {
		return 7;
	}

	private boolean isLine() {
		return ShapeKind.fromShapeType(view.getShape().getShapeType()).isLine();
	}

	/** Handle centres in view pixels, indexed by region code; null where a handle is absent. */
	public Point2D[] getHandlePoints() {
		Rectangle b = view.getBounds();
		AffineTransform t = view.getTransform();
		Point2D[] p = new Point2D[17];
		DrawingShape s = view.getShape();
		if (isLine()) {
			p[HitInfo.LINE_START] = t.transform(new Point2D.Double(b.x, b.y), null);
			p[HitInfo.LINE_END] = t.transform(new Point2D.Double(b.getMaxX(), b.getMaxY()), null);
			return p;
		}
		if (s.isResizable()) {
			double[] xs = { b.x, b.getCenterX(), b.getMaxX(), b.getMaxX(), b.getMaxX(), b.getCenterX(), b.x, b.x };
			double[] ys = { b.y, b.y, b.y, b.getCenterY(), b.getMaxY(), b.getMaxY(), b.getMaxY(), b.getCenterY() };
			for (int i = 0; i < 8; i++) p[i] = t.transform(new Point2D.Double(xs[i], ys[i]), null);
		}
		if (s.isRotatable()) p[HitInfo.ROTATE] = t.transform(new Point2D.Double(b.getCenterX(), b.y - ROTATE_DISTANCE), null);
		int[] adj = s.getAdjustValues();
		switch (s.getShapeType()) {
		case 2:
			p[HitInfo.ADJUST] = t.transform(new Point2D.Double(b.x + Math.min(b.width, b.height) * (adj == null ? 3600 : adj[0]) / 21600.0, b.y), null);
			break;
		case 5:
			p[HitInfo.ADJUST] = t.transform(new Point2D.Double(b.x + b.width * (adj == null ? 10800 : adj[0]) / 21600.0, b.y), null);
			break;
		default:
		}
		return p;
	}

	public int actionFor(MouseEvent e) {
		Point2D[] p = getHandlePoints();
		double r = getSize() / 2 + 1;
		for (int i = p.length - 1; i >= 0; i--) {
			if (p[i] != null && Math.abs(p[i].getX() - e.getX()) <= r && Math.abs(p[i].getY() - e.getY()) <= r) return i;
		}
		return -1;
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Point2D[] p = getHandlePoints();
			double h = getSize();
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 2f }, 0f));
			g2.setColor(Color.gray);
			if (!isLine()) g2.draw(view.getTransform().createTransformedShape(view.getBounds()));
			if (p[HitInfo.ROTATE] != null && p[0] != null)
				g2.draw(new java.awt.geom.Line2D.Double(p[0], p[HitInfo.ROTATE]));
			g2.setStroke(new BasicStroke(1f));
			for (int i = 0; i < p.length; i++) {
				if (p[i] == null) continue;
				java.awt.Shape mark = i == HitInfo.ROTATE || i >= HitInfo.LINE_START
						? (java.awt.Shape) new Ellipse2D.Double(p[i].getX() - h / 2, p[i].getY() - h / 2, h, h)
						: new Rectangle2D.Double(p[i].getX() - h / 2, p[i].getY() - h / 2, h, h);
				g2.setColor(i == HitInfo.ROTATE ? Color.green : i >= HitInfo.ADJUST && i < HitInfo.LINE_START ? Color.yellow : Color.white);
				g2.fill(mark);
				g2.setColor(Color.black);
				g2.draw(mark);
			}
		} finally {
			g2.dispose();
		}
	}
}
