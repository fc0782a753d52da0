// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The text part of a shape view. Views that only render text (not edit it) keep the defaults:
 * never editing, always shown, laid out where they are.
 */
public interface EditableTarget {
	void setSelectionColor(Color color);

	void setHighlighted(boolean highlighted);

	void paintView(Graphics g);

	void paintSelection(Graphics g, Color color);

	boolean containsPoint(Point p);

	void setValid(boolean valid);

	/** Bounds of the text in view pixels. */
	Rectangle getAllocation();

	default boolean isEditing() {
		return false;
	}

	default void setEditing(boolean editing) {
		if (editing) throw new UnsupportedOperationException("text of this view is not editable");
	}

	default void refreshEditing() {
		setValid(false);
	}

	default boolean isVisible() {
		return true;
	}

	default void setShown(boolean shown) {
	}

	default void setSelected(boolean selected) {
		setHighlighted(selected);
	}

	default void setDragging(boolean dragging) {
	}

	default void setDragStart(Point p) {
	}

	/** The bounds the text needs when laid out in the given rectangle (view pixels). */
	default Rectangle computeLayout(Rectangle r, boolean keepWidth) {
		setValid(false);
		Rectangle a = getAllocation();
		return a == null ? new Rectangle(r) : new Rectangle(r.x, r.y, keepWidth ? r.width : a.width, Math.max(r.height, a.height));
	}
}
