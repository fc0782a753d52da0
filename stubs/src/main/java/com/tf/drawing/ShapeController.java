// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * The view of one shape in a host. Coordinates are view pixels: the shape's logical bounds mapped
 * by the host, turned by the shape's rotation about their centre and mirrored when flipped.
 */
public abstract class ShapeController {
	/** Distance in pixels within which a line or outline counts as hit. */
	protected static final int HIT_SLOP = 4;

	protected DrawingShape shape;
	protected ShapeAttributes attributes;
	protected ShapeAttributes renderContext;
	protected ShapeController owner;
	protected EditableTarget target;
	protected LogicalBounds geometry;
	protected ShapeHandler handler;

	protected ShapeController(DrawingShape shape, ShapeAttributes host) {
		this.shape = shape;
		this.attributes = host;
		shape.addChangeListener(this);
	}

	public DrawingShape getShape() {
		return shape;
	}

	/** The host this view sits in. */
	public ShapeAttributes getAttributes() {
		return attributes;
	}

	/** The host at the root of the view tree, which renders the whole drawing. */
	public ShapeAttributes getRenderer() {
		return renderContext != null ? renderContext : attributes.getParent();
	}

	public void setRenderContext(ShapeAttributes context) {
		renderContext = context;
	}

	public void setOwner(ShapeController owner) {
		this.owner = owner;
	}

	public EditableTarget getEditableTarget() {
		return target;
	}

	public void setEditableTarget(EditableTarget target) {
		this.target = target;
	}

	/** The geometry shown: the shape's, unless the view was given its own. */
	public LogicalBounds getGeometry() {
		return geometry != null ? geometry : shape.getGeometry();
	}

	public void setGeometry(LogicalBounds geometry) {
		this.geometry = geometry;
	}

	/** The view as a text layout host, or null. */
	public DrawableShape getDrawable() {
		return this instanceof DrawableShape ? (DrawableShape) this : null;
	}

	public double getRotation() {
		return shape.getRotation();
	}

	/** Absolute bounds of a shape in logical units, group members resolved through their groups. */
	public static Rectangle getModelBounds(DrawingShape s) {
		return resolve(s, s.getGeometry());
	}

	static Rectangle resolve(DrawingShape s, LogicalBounds g) {
		if (g instanceof GeometryWrapper && s.getContainer() instanceof DrawingShape)
			return ((GeometryWrapper) g).transform(getModelBounds((DrawingShape) s.getContainer()));
		return g == null ? new Rectangle() : new Rectangle(g.getBounds());
	}

	public Rectangle getModelBounds() {
		return resolve(shape, getGeometry());
	}

	/** Bounds in view pixels, before rotation. */
	public Rectangle getBounds() {
		return attributes.toViewRect(getModelBounds());
	}

	/** Rotation about the centre of the view bounds and flip. */
	public AffineTransform getTransform() {
		Rectangle b = getBounds();
		AffineTransform t = new AffineTransform();
		double cx = b.getCenterX(), cy = b.getCenterY();
		if (getRotation() != 0) t.rotate(Math.toRadians(getRotation()), cx, cy);
		if (shape.isFlipped()) {
			t.translate(cx, cy);
			t.scale(-1, 1);
			t.translate(-cx, -cy);
		}
		return t;
	}

	/** The shape's outline in view pixels, unturned. */
	public Shape getShapeOutline() {
		return ShapeKind.fromShapeType(shape.getShapeType()).createOutline(getBounds(), shape.getAdjustValues());
	}

	/** The shape's outline in view pixels. */
	public Shape getOutline() {
		return getTransform().createTransformedShape(getShapeOutline());
	}

	public abstract void paint(Graphics g);

	/** Paints the selection handles of a selected shape. */
	public void paintOverlay(Graphics g) {
		if (shape.isSelected() && getHandler() != null) getHandler().paint(g);
	}

	/** The handles of this view, made by the root host. */
	public ShapeHandler getHandler() {
		if (handler == null) {
			handler = getRenderer().getView().createHandler(this);
			if (handler == null && !shape.isGrouped()) handler = new ShapeView(this);
		}
		return handler;
	}

	/** The point in the view's unturned space. */
	protected Point2D toShapeSpace(Point2D p) {
		try {
			return getTransform().inverseTransform(p, null);
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			return p;
		}
	}

	/** True when the shape's inside is painted (a filled, closed outline). */
	protected boolean isFilled() {
		return !ShapeKind.fromShapeType(shape.getShapeType()).isLine() && shape.getFillProperties().isFilled();
	}

	/**
	 * Handles of a selected shape first, then editing text, then the shape: exact on a line or
	 * filled inside, a candidate in the bounds of an unfilled shape.
	 */
	public HitResult hitTest(MouseEvent e) {
		if (shape.isSelected() && getHandler() != null) {
			int code = getHandler().actionFor(e);
			if (code >= 0) return new HitResult(this, code, e);
		}
		if (target != null && target.isEditing() && target.containsPoint(e.getPoint()))
			return new HitResult(this, HitInfo.TEXT_EDIT, e);
		Point2D p = toShapeSpace(e.getPoint());
		Shape outline = getShapeOutline();
		boolean onLine = new BasicStroke(2 * HIT_SLOP).createStrokedShape(outline).contains(p);
		if (ShapeKind.fromShapeType(shape.getShapeType()).isLine())
			return new HitResult(this, onLine ? HitInfo.OUTLINE : HitInfo.NONE, e);
		if (onLine && !outline.contains(p)) return new HitResult(this, HitInfo.OUTLINE, e);
		if (outline.contains(p) || getBounds().contains(p)) {
			boolean text = shape.getTextBody() != null && target != null;
			if (text) return new HitResult(this, HitInfo.TEXT, e);
			return new HitResult(this, HitInfo.MOVE, e, isFilled() && outline.contains(p) || onLine);
		}
		return new HitResult(this, HitInfo.NONE, e);
	}

	/** The shape changed: cached layout is dropped. */
	public void onSourceChanged(SourceChangeEvent e) {
		handler = null;
		if (target != null) target.setValid(false);
	}

	public void dispose() {
		shape.removeChangeListener(this);
		target = null;
		handler = null;
	}
}
