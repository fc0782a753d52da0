// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;
import java.awt.Rectangle;

/** A container of shapes: a slide, or a group. */
public interface ColorPalette {
	DrawingDocument getDocument();

	/** Colour of the given index of the colour scheme in use. */
	Color getColor(int index);

	IShapeList getShapeList();

	/** The shape holding the background fill. */
	DrawingShape getFillShape();

	/** The container's own background shape, which its drawing's background record fills. */
	default DrawingShape getShapeContainer() {
		return getFillShape();
	}

	/** A new autoshape of the type in this container, with a new id and the document defaults if asked. */
	DrawingShape createAutoShape(int shapeType, boolean assignId, boolean applyDefaults);

	/** Geometry for a shape placed in this container at the logical rectangle. */
	LogicalBounds createShapeGeometry(Rectangle bounds);

	/** Advances the container's shape id counter; getShapeId then gives the new id. */
	void incrementId();

	int getShapeId();

	/** The connector rules of the drawing. */
	DrawingExtraInfo getExtraInfo();

	/** The selected shapes of this container. */
	default IShapeList getSelection() {
		return getShapeList().getSelectedShapes();
	}
}
