package com.tf.show.drawing;

import com.tf.drawing.EditableTarget;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeController;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;

/**
 * Handles of a shape that holds text. While its text is edited the shape gets a hatched frame,
 * by which it can be moved (region 9).
 */
public class TextShapeHandles extends ShapeHandleList {

	/** Width of the editing frame in pixels. */
	private static final int FRAME = 6;

	public TextShapeHandles(ShapeController view) {
		super(view);
	}

	private boolean isEditing() {
		EditableTarget t = view.getEditableTarget();
		return t != null && t.isEditing();
	}

	/** The editing frame around the bounds, in view pixels. */
	private Shape frame() {
		Rectangle b = view.getBounds();
		Rectangle outer = new Rectangle(b);
		outer.grow(FRAME / 2, FRAME / 2);
		Rectangle inner = new Rectangle(b);
		inner.grow(-FRAME / 2, -FRAME / 2);
		Area a = new Area(outer);
		a.subtract(new Area(inner));
		return view.getTransform().createTransformedShape(a);
	}

	public int actionFor(MouseEvent e) {
		int code = super.actionFor(e);
		if (code < 0 && isEditing() && frame().contains(e.getPoint())) {
			return HitInfo.MOVE;
		}
		return code;
	}

	protected void paintFrame(Graphics2D g) {
		if (!isEditing()) {
			super.paintFrame(g);
			return;
		}
		Shape f = frame();
		g.setColor(Color.white);
		g.fill(f);
		g.setColor(Color.gray);
		g.setStroke(new BasicStroke(FRAME, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 2f }, 0f));
		g.draw(view.getTransform().createTransformedShape(view.getBounds()));
		g.setStroke(new BasicStroke(1f));
	}
}
