// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

/** View of a single shape: paints its outline, fill, line, shadow, picture and text. */
public class DrawingContext extends ShapeController implements DrawableShape, DrawableShape.TextLayout {
	private boolean enabled = true;
	private ShapeRenderPolicy policy;

	public DrawingContext(DrawingShape shape, ShapeAttributes host) {
		super(shape, host);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The painting and selection policy the root host chose for the shape. */
	public ShapeRenderPolicy getRenderPolicy() {
		if (policy == null) {
			ShapeAttributes root = getRenderer();
			policy = root instanceof ShapeViewFactory ? ((ShapeViewFactory) root).createShapeRenderer(shape) : null;
			if (policy == null) policy = new ShapeRenderer();
		}
		return policy;
	}

	/** The area in which the shape counts as hit. */
	public Shape getHitArea() {
		return getTransform().createTransformedShape(getBounds());
	}

	public void paint(Graphics g) {
		ShapeRenderPolicy p = getRenderPolicy();
		ShapeRenderer r = p instanceof ShapeRenderer ? (ShapeRenderer) p : ShapeRenderer.DEFAULT;
		r.paintLayoutPlaceholder((Graphics2D) g, this);
	}

	/** Paints the text of the shape, turned with the shape; text being edited paints itself. */
	public void paintText(Graphics2D g) {
		if (target == null || target.isEditing()) return;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.transform(getTransform());
			target.paintView(g2);
		} finally {
			g2.dispose();
		}
	}

	public HitResult hitTest(MouseEvent e) {
		ShapeRenderPolicy p = getRenderPolicy();
		if (p instanceof ShapeSelectionFilter && !((ShapeSelectionFilter) p).isSelectableShape(shape))
			return new HitResult(this, HitInfo.NONE, e);
		HitResult h = super.hitTest(e);
		if (h.isEmpty() && p instanceof ShapeRenderer && ((ShapeRenderer) p).hitTest(this, e.getX(), e.getY()))
			return new HitResult(this, HitInfo.MOVE, e);
		return h;
	}

	/** Lays the text out again. */
	public void refreshText() {
		if (target != null) {
			target.setValid(false);
			target.refreshEditing();
		}
	}

	public TextLayout getTextLayout() {
		return this;
	}

	/** The view bounds less the insets of the shape's text frame. */
	public Rectangle getTextBounds(DrawableShape drawable, Object context) {
		Rectangle b = getBounds();
		Insets in = shape.getTextBoxProperties().getInsets();
		Rectangle l = attributes.toViewRect(new Rectangle(0, 0, in.left, in.top));
		Rectangle m = attributes.toViewRect(new Rectangle(0, 0, in.left + in.right, in.top + in.bottom));
		return new Rectangle(b.x + l.width, b.y + l.height, Math.max(1, b.width - m.width), Math.max(1, b.height - m.height));
	}
}
