package com.tf.show.drawing;

import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Selection handles of a shape: the resize handles 0-7 clockwise from the top left corner (NW, N,
 * NE, E, SE, S, SW, W), the rotate handle 8 above the top edge, adjust handles 10-14, or the two
 * ends 15 and 16 of a line.
 */
public class ShapeHandleList extends ShapeView {

	public ShapeHandleList(ShapeController view) {
		super(view);
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Point2D[] p = getHandlePoints();
			double h = getSize();
			g2.setColor(Color.gray);
			paintFrame(g2);
			if (p[HitInfo.ROTATE] != null && p[1] != null) {
				g2.draw(new Line2D.Double(p[1], p[HitInfo.ROTATE]));
			}
			g2.setStroke(new BasicStroke(1f));
			for (int i = 0; i < p.length; i++) {
				if (p[i] == null) {
					continue;
				}
				Shape mark = i == HitInfo.ROTATE || i >= HitInfo.LINE_START
						? (Shape) new Ellipse2D.Double(p[i].getX() - h / 2, p[i].getY() - h / 2, h, h)
						: new Rectangle2D.Double(p[i].getX() - h / 2, p[i].getY() - h / 2, h, h);
				g2.setColor(i == HitInfo.ROTATE ? Color.green
						: i >= HitInfo.ADJUST && i < HitInfo.LINE_START ? Color.yellow : Color.white);
				g2.fill(mark);
				g2.setColor(Color.black);
				g2.draw(mark);
			}
		} finally {
			g2.dispose();
		}
	}

	/** Draws the frame around the shape, dotted. */
	protected void paintFrame(Graphics2D g) {
		if (view.getShape().getShapeType() == 20) {
			return;
		}
		g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 2f }, 0f));
		g.draw(view.getTransform().createTransformedShape(view.getBounds()));
	}
}
