// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;
import java.awt.Rectangle;

/** A group: a shape made of member shapes, and itself the container of its members. */
public class AutoShape extends DrawingShape implements ColorPalette {
	protected ShapeList shapeList = new ShapeList();

	public ShapeList getShapeList() {
		return shapeList;
	}

	/** Makes the given shapes the members of this group. */
	public void setShapeList(ShapeList shapes) {
		shapeList = shapes;
		for (int i = 0; i < shapes.size(); i++) shapes.get(i).setContainer(this);
	}

	/** Makes the shapes read from a file the members of this group; a table lays out its cells from them. */
	public void loadShapes(IShapeList shapes) {
		ShapeList l = new ShapeList();
		l.addAll(shapes);
		setShapeList(l);
	}

	public DrawingShape getChild(int index) {
		return shapeList.get(index);
	}

	public int getChildCount() {
		return shapeList.size();
	}

	/** Puts this group into a container and gives every member a new id of it. */
	public void loadShapes(ColorPalette target) {
		setContainer(target);
		for (int i = 0; i < shapeList.size(); i++) {
			DrawingShape s = shapeList.get(i);
			target.incrementId();
			s.setShapeId(target.getShapeId());
			if (s instanceof AutoShape) ((AutoShape) s).loadShapes(this);
		}
	}

	/** The member with the id, searched depth first, or null. */
	public DrawingShape findShape(long id) {
		for (int i = 0; i < shapeList.size(); i++) {
			DrawingShape s = shapeList.get(i);
			if (s.getShapeId() == id) return s;
			if (s instanceof AutoShape) {
				DrawingShape n = ((AutoShape) s).findShape(id);
				if (n != null) return n;
			}
		}
		return null;
	}

	public DrawingShape duplicate() {
		AutoShape g = (AutoShape) super.duplicate();
		g.shapeList = new ShapeList();
		return g;
	}

	public DrawingShape deepCopy() {
		AutoShape g = (AutoShape) duplicate();
		ShapeList l = new ShapeList();
		for (int i = 0; i < shapeList.size(); i++) l.add(shapeList.get(i).deepCopy());
		g.setShapeList(l);
		return g;
	}

	// A group is a container: everything but its members comes from the container it sits in.

	public DrawingDocument getDocument() {
		return getOwner() == null ? null : getOwner().getDocument();
	}

	public Color getColor(int index) {
		return getContainer() == null ? null : getContainer().getColor(index);
	}

	public DrawingShape getFillShape() {
		return getOwner() == null ? null : getOwner().getFillShape();
	}

	public DrawingShape createAutoShape(int shapeType, boolean assignId, boolean applyDefaults) {
		DrawingShape s = getOwner().createAutoShape(shapeType, assignId, applyDefaults);
		s.setContainer(this);
		return s;
	}

	/** Member geometry: the rectangle relative to this group's bounds. */
	public LogicalBounds createShapeGeometry(Rectangle bounds) {
		Rectangle g = ShapeController.getModelBounds(this);
		return new GeometryWrapper(g, bounds);
	}

	public DrawingExtraInfo getExtraInfo() {
		return getContainer().getExtraInfo();
	}

	/** Advances the id counter of the slide this group is on. */
	public void incrementId() {
		getOwner().incrementId();
	}
}
