package com.tf.show.text.view;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingConstants;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.TextBoxProperties;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.Attributes;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.Element;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;
import com.tf.show.text.event.TextChangeEvent;

/** A piece of the layout of a text document: it measures and paints part of the element tree. */
public abstract class TextView implements SwingConstants {
	public static final int X_AXIS = 0, Y_AXIS = 1;

	private TextView parent;
	private final Element elem;
	/** Set while the selection is painted, with its colour. */
	protected boolean highlighted;
	protected Color selectionColor;
	private float scale = 1;

	public TextView(Element elem) {
		this.elem = elem;
	}

	public TextView getParent() {
		return parent;
	}

	/** Pixels per point of the device the text is drawn on; the root view holds it. */
	public float getScale() {
		return parent != null ? parent.getScale() : scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Pixels per point of a shape host, which maps twips to pixels. */
	public static float pixelsPerPoint(ShapeAttributes host) {
		return host == null ? 1 : host.toViewRect(new Rectangle(0, 0, 20000, 20000)).width / 1000f;
	}

	public void setParent(TextView parent) {
		this.parent = parent;
	}

	public Element getModel() {
		return elem;
	}

	public TextDocument getContainer() {
		return elem != null ? elem.getDocument() : parent != null ? parent.getContainer() : null;
	}

	public AttributeSet getAttributes() {
		return elem.getAttributes();
	}

	public int getStartOffset() {
		return elem.getStartOffset();
	}

	public int getEndOffset() {
		return elem.getEndOffset();
	}

	public boolean isHighlighted() {
		return highlighted || (parent != null && parent.isHighlighted());
	}

	public Color getSelectionColor() {
		return selectionColor != null || parent == null ? selectionColor : parent.getSelectionColor();
	}

	public abstract float getPreferredSpan(int axis);

	public float getMinimumSpan(int axis) {
		return getPreferredSpan(axis);
	}

	public float getMaximumSpan(int axis) {
		return getPreferredSpan(axis);
	}

	public float getAlignment(int axis) {
		return 0;
	}

	public abstract void paintChild(Graphics g, Shape a);

	public int getViewCount() {
		return 0;
	}

	public TextView getView(int n) {
		return null;
	}

	/** The index of the child view that shows the offset, or -1. */
	public int viewIndexAt(int pos, Attributes b) {
		return -1;
	}

	/** The index of the child view at the vertical position, or 0. */
	public int getViewCountAt(int y) {
		return 0;
	}

	public Shape getChildBounds(int index, Shape a) {
		return null;
	}

	/** The area of the caret at the offset. */
	public abstract Shape getChildShape(int pos, Shape a, Attributes b) throws BadLocationException;

	/** The area covering the text between the two offsets. */
	public Shape getRangeShape(int p0, Attributes b0, int p1, Attributes b1, Shape a) throws BadLocationException {
		Rectangle r0 = getChildShape(p0, a, b0).getBounds();
		Rectangle r1 = getChildShape(p1, a, b1).getBounds();
		if (r0.y != r1.y) {
			Rectangle alloc = a.getBounds();
			r0.x = alloc.x;
			r0.width = alloc.width;
		}
		r0.add(r1);
		return r0;
	}

	/** The offset of the text at the point; biasReturn[0] gets the side it leans to. */
	public abstract int getViewIndexAt(float x, float y, Shape a, Attributes[] biasReturn);

	/** The offset the caret moves to from pos in the direction, or -1 when it leaves this view. */
	public int nextVisualPosition(int pos, Attributes b, Shape a, int direction, Attributes[] biasRet)
			throws BadLocationException {
		biasRet[0] = Attributes.FORWARD;
		int start = getStartOffset(), end = getEndOffset();
		switch (direction) {
		case WEST:
			return pos == -1 ? end - 1 : pos > start ? pos - 1 : -1;
		case EAST:
			return pos == -1 ? start : pos < end - 1 ? pos + 1 : -1;
		case NORTH:
		case SOUTH:
			if (pos == -1)
				return direction == NORTH ? end - 1 : start;
			Rectangle r = getChildShape(pos, a, b).getBounds();
			float y = direction == NORTH ? r.y - 1 : r.y + r.height + 1;
			Rectangle alloc = a.getBounds();
			if (y < alloc.y || y >= alloc.y + alloc.height)
				return -1;
			return getViewIndexAt(r.x, y, a, biasRet);
		default:
			throw new IllegalArgumentException("Bad direction: " + direction);
		}
	}

	public void insertUpdate(TextChangeEvent e, Shape a, ViewFactory f) {
		childChanged(this, true, true);
	}

	public void removeUpdate(TextChangeEvent e, Shape a, ViewFactory f) {
		childChanged(this, true, true);
	}

	public void changedUpdate(TextChangeEvent e, Shape a, ViewFactory f) {
		childChanged(this, true, true);
	}

	/** Tells the parent that the size this view wants has changed. */
	public void childChanged(TextView child, boolean width, boolean height) {
		if (parent != null)
			parent.childChanged(this, width, height);
	}

	public void setSize(float width, float height) {
	}

	public Container getHostContainer() {
		return parent != null ? parent.getHostContainer() : null;
	}

	public ViewFactory getViewFactory() {
		return parent != null ? parent.getViewFactory() : null;
	}

	public TextView breakView(int axis, float offset, Shape b) {
		return this;
	}

	private TextBoxProperties getTextBox() {
		TextDocument doc = getContainer();
		DrawingShape shape = doc instanceof StyledTextDocument ? ((StyledTextDocument) doc).getDrawingContext() : null;
		return shape != null ? shape.getTextBoxProperties() : null;
	}

	/** True when the text does not wrap (wrap mode 2, none), so the width follows the text. */
	public boolean isAutoWidth() {
		TextBoxProperties box = getTextBox();
		return box != null && box.getWrapMode() == 2;
	}

	/** True when the shape grows with its text, so the height follows the text. */
	public boolean isAutoHeight() {
		TextBoxProperties box = getTextBox();
		return box != null && box.isAutoFit();
	}
}
