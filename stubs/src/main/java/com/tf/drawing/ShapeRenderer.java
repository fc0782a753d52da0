// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/** Paints a shape view: shadow, fill, picture, outline, then text. */
public class ShapeRenderer implements ShapeRenderPolicy {
	static final ShapeRenderer DEFAULT = new ShapeRenderer();

	/** Dashed stroke for outlines of empty placeholders. */
	protected Stroke outlineStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 3f, 3f }, 0f);

	/** True when the point (view pixels) is on the shape. */
	public boolean hitTest(DrawingContext context, int x, int y) {
		Shape outline = context.getOutline();
		return outline.contains(x, y) || new BasicStroke(2 * ShapeController.HIT_SLOP).createStrokedShape(outline).contains(x, y);
	}

	/** Paints the shape where it meets the clip (null paints it wherever it is). */
	public void paint(Graphics2D g, DrawingContext context, Rectangle clip) {
		Shape outline = context.getOutline();
		Rectangle b = outline.getBounds();
		b.grow(2, 2);
		if (clip != null && !clip.intersects(b)) return;
		ShapePainter.paintShape(g, outline, context.getShape(), ShapePainter.pixelsPerPoint(context.getAttributes()));
		context.paintText(g);
	}

	/** Paints the shape as its view shows it on any host. */
	public void paintLayoutPlaceholder(Graphics2D g, DrawingContext context) {
		paint(g, context, g.getClipBounds());
	}
}
