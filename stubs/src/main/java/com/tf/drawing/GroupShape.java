// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * View of a group. It hosts the views of its members (created by its own host) and paints them
 * turned with the group; it is hit and selected as a whole.
 */
public class GroupShape extends ShapeController implements ShapeAttributes {
	protected AutoShape model;
	/** Views of the members, by member shape. */
	protected Map shapeViews = new HashMap();
	/** Handles used for mouse actions, or null. */
	protected ShapeHandler mouseHandler;

	public GroupShape(AutoShape model, ShapeAttributes host) {
		super(model, host);
		this.model = model;
	}

	public AutoShape getModel() {
		return model;
	}

	/** The host this group view sits in. */
	public ShapeAttributes getParentView() {
		return attributes;
	}

	/** The host at the root of the view tree. */
	public ShapeAttributes getOwnerView() {
		return attributes.getParent();
	}

	public ShapeAttributes getParent() {
		return attributes.getParent();
	}

	public ColorPalette getShapeContainer() {
		return model;
	}

	public int getZoom() {
		return attributes.getZoom();
	}

	public int getPageCount() {
		return attributes.getPageCount();
	}

	public int getViewMode() {
		return attributes.getViewMode();
	}

	public Rectangle toViewRect(Rectangle logical) {
		return attributes.toViewRect(logical);
	}

	public Rectangle toModelRect(Rectangle view) {
		return attributes.toModelRect(view);
	}

	/** A view rectangle in logical units. */
	public Rectangle toLogicalRect(Rectangle view) {
		return attributes.toModelRect(view);
	}

	/** The view of a member, created on first use. */
	public ShapeController getShapeView(DrawingShape child) {
		if (child == model) return this;
		ShapeController v = (ShapeController) shapeViews.get(child);
		if (v == null) {
			v = createChildView(child);
			shapeViews.put(child, v);
		}
		return v;
	}

	/** The view of the member with the shape id, or null. */
	public ShapeController getChild(int shapeId) {
		DrawingShape s = model.findShape(shapeId);
		return s == null ? null : getShapeView(s);
	}

	public ShapeController createChildView(DrawingShape child) {
		return getParentView().asShapeList().createChildView(child);
	}

	/** View bounds of a member for the given geometry (null for its own). */
	public Rectangle getShapeBounds(DrawingShape child, Object geometry) {
		LogicalBounds g = geometry instanceof LogicalBounds ? (LogicalBounds) geometry : child.getGeometry();
		return toViewRect(resolve(child, g));
	}

	/** Logical bounds of a member. */
	public Rectangle getShapeRect(DrawingShape child) {
		return getModelBounds(child);
	}

	/** Drops the cached layout of a member's view. */
	public void updateCell(DrawingShape child) {
		ShapeController v = (ShapeController) shapeViews.get(child);
		if (v != null) v.onSourceChanged(new SourceChangeEvent(child, DrawingShape.CHANGE_ALL));
	}

	/** Drops the cached layout of all member views. */
	public void refreshChildren() {
		for (Iterator it = shapeViews.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			ShapeController v = (ShapeController) e.getValue();
			if (v instanceof GroupShape) ((GroupShape) v).refreshChildren();
			else v.onSourceChanged(new SourceChangeEvent((DrawingShape) e.getKey(), DrawingShape.CHANGE_ALL));
		}
	}

	public void onSourceChanged(SourceChangeEvent e) {
		super.onSourceChanged(e);
		if (e.getSource() == model) refreshChildren();
		else updateCell((DrawingShape) e.getSource());
	}

	public Shape getShapeOutline() {
		return getBounds();
	}

	/** The group transform: its rotation about the centre of its bounds. */
	public AffineTransform getTransform() {
		Rectangle b = getBounds();
		return AffineTransform.getRotateInstance(Math.toRadians(getRotation()), b.getCenterX(), b.getCenterY());
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.transform(getTransform());
			for (int i = 0; i < model.getShapeList().size(); i++) getShapeView(model.getShapeList().get(i)).paint(g2);
		} finally {
			g2.dispose();
		}
	}

	/** The group is hit where one of its members is, a candidate in its bounds when selected; the result names the group. */
	public HitResult hitTest(MouseEvent e) {
		if (shape.isSelected() && getHandler() != null) {
			int code = getHandler().actionFor(e);
			if (code >= 0) return new HitResult(this, code, e);
		}
		java.awt.geom.Point2D p = toShapeSpace(e.getPoint());
		MouseEvent local = new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), (int) Math.round(p.getX()),
				(int) Math.round(p.getY()), e.getClickCount(), e.isPopupTrigger(), e.getButton());
		HitResult candidate = null;
		for (int i = model.getShapeList().size() - 1; i >= 0; i--) {
			HitResult h = getShapeView(model.getShapeList().get(i)).hitTest(local);
			if (h.isHit()) {
				int region = h.getRegion() == HitInfo.TEXT_EDIT ? h.getRegion() : HitInfo.MOVE;
				return new HitResult(h.getRegion() == HitInfo.TEXT_EDIT ? h.getController() : this, region, e);
			}
			if (!h.isEmpty() && candidate == null) candidate = new HitResult(this, HitInfo.MOVE, e, false);
		}
		if (candidate == null && shape.isSelected() && getBounds().contains(p)) candidate = new HitResult(this, HitInfo.MOVE, e, false);
		return candidate != null ? candidate : new HitResult(this, HitInfo.NONE, e);
	}

	public void dispose() {
		for (Iterator it = shapeViews.values().iterator(); it.hasNext();) ((ShapeController) it.next()).dispose();
		shapeViews.clear();
		super.dispose();
	}
}
