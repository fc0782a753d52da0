/*
 * A composite view that keeps one child view per child element of its model. It places the
 * children top to bottom using offsets and spans, which a subclass's layout fills. The view
 * factory creates the children when the view first gets a parent or when loadChildren is called,
 * and each change's ElementChange splices them. Layout is lazy: valid and laidScale record the
 * last layout, and queries and painting call ensureLayout, which lays out again after a child
 * change or a new scale. Shape, hit and move queries find a child by offset or by y and pass on
 * that child's bounds.
 */
package com.tf.show.text.view;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import com.tf.show.text.Attributes;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.Element;
import com.tf.show.text.ElementUtils;
import com.tf.show.text.event.ElementChange;
import com.tf.show.text.event.TextChangeEvent;

/**
 * A view made of one child view per child element, stacked from top to bottom. Subclasses lay the
 * children out in {@link #layout(float)}.
 */
public abstract class DirectionalView extends TextView {
	/**
	 * Once laid out, offsets[i] is the top of child i relative to this view and spans[i] is its
	 * height.
	 */
	protected TextView[] children = new TextView[0];
	protected float[] offsets = new float[0], spans = new float[0];
	/**
	 * A width of -1 means the view was never sized; ensureLayout then lays out at
	 * Integer.MAX_VALUE / 2.
	 */
	protected float width = -1, height;
	private float laidScale;
	private boolean valid;
	private ViewFactory factory;

	public DirectionalView(Element elem) {
		super(elem);
	}

	/** Creates the child views with the factory, which also serves the views below this one. */
	public void loadChildren(ViewFactory f) {
		// A null factory leaves the existing children as they are.
		if (f == null)
			return;
		factory = f;
		Element e = getModel();
		TextView[] v = new TextView[e.getElementCount()];
		for (int i = 0; i < v.length; i++) {
			v[i] = f.createView(e.getElement(i));
			v[i].setParent(this);
		}
		children = v;
		valid = false;
	}

	public void setParent(TextView parent) {
		super.setParent(parent);
		// Children are loaded here only while there are none, so setting a parent again keeps the
		// existing ones.
		if (parent != null && children.length == 0)
			loadChildren(getViewFactory());
	}

	public ViewFactory getViewFactory() {
		return factory != null ? factory : super.getViewFactory();
	}

	public int getViewCount() {
		return children.length;
	}

	public TextView getView(int n) {
		return n >= 0 && n < children.length ? children[n] : null;
	}

	public int viewIndexAt(int pos, Attributes b) {
		// With backward bias, a position at a child's start belongs to the child before it. If a
		// child starts at 10, BACKWARD looks up 9.
		if (b == Attributes.BACKWARD && pos > 0)
			pos--;
		return getModel().getElementIndex(pos);
	}

	/** True when east and west moves run against the child order, as in right-to-left text. */
	public boolean isFlippedAt(int pos, Attributes b) {
		return false;
	}

	public void setSize(float w, float h) {
		// Lays out again only for a new width, a new scale or a stale layout. The height is stored
		// without a new layout.
		if (w != width || !valid || getScale() != laidScale) {
			width = w;
			laidScale = getScale();
			layout(w);
			valid = true;
		}
		height = h;
	}

	protected void ensureLayout() {
		if (!valid || getScale() != laidScale)
			setSize(width < 0 ? Integer.MAX_VALUE / 2 : width, height);
	}

	/** Lays the children out for the given width, filling offsets and spans. */
	protected abstract void layout(float width);

	public void childChanged(TextView child, boolean w, boolean h) {
		// Marks the layout stale before the change is passed up, so the next query lays out again.
		valid = false;
		super.childChanged(child, w, h);
	}

	public int getViewCountAt(int y) {
		ensureLayout();
		// Returns the first child whose bottom is below y. For spans 20 and 30 at offsets 0 and
		// 20, y=25 gives 1, and y=80 also gives the last index, 1.
		for (int i = 0; i < children.length; i++) {
			if (y < offsets[i] + spans[i])
				return i;
		}
		return Math.max(0, children.length - 1);
	}

	public Shape getChildBounds(int index, Shape a) {
		ensureLayout();
		Rectangle r = a.getBounds();
		// The height is rounded up so that a fractional span still covers its last pixel row.
		return new Rectangle(r.x, r.y + (int) offsets[index], r.width, (int) Math.ceil(spans[index]));
	}

	public void paintChild(Graphics g, Shape a) {
		ensureLayout();
		Rectangle clip = g.getClipBounds();
		for (int i = 0; i < children.length; i++) {
			Rectangle r = getChildBounds(i, a).getBounds();
			// Children outside the clip are skipped; a zero-height child is tested as 1 pixel
			// tall.
			if (clip == null || clip.intersects(r.x, r.y, r.width, Math.max(1, r.height)))
				children[i].paintChild(g, r);
		}
	}

	public Shape getChildShape(int pos, Shape a, Attributes b) throws BadLocationException {
		ensureLayout();
		int i = viewIndexAt(pos, b);
		// A missing index falls back to the first child for positions before this view, otherwise
		// to the last. With no children it stays -1 and the exception below is thrown.
		if (i < 0)
			i = pos < getStartOffset() ? 0 : children.length - 1;
		if (i < 0)
			throw new BadLocationException("No view", pos);
		return children[i].getChildShape(pos, getChildBounds(i, a), b);
	}

	public int getViewIndexAt(float x, float y, Shape a, Attributes[] biasReturn) {
		if (children.length == 0)
			return getStartOffset();
		Rectangle r = a.getBounds();
		int i = getViewCountAt((int) (y - r.y));
		return children[i].getViewIndexAt(x, y, getChildBounds(i, a), biasReturn);
	}

	public int nextVisualPosition(int pos, Attributes b, Shape a, int direction, Attributes[] biasRet)
			throws BadLocationException {
		ensureLayout();
		return ElementUtils.findCaretOffset(this, pos, b, a, direction, biasRet);
	}

	private void update(TextChangeEvent e, Shape a, ViewFactory f, int kind) {
		ElementChange ec = e.getChangeFor(getModel());
		// Splices the child array. For 5 children with index 1, 2 removed and 1 added, the result
		// has 4: old 0, the new view, old 3, old 4.
		if (ec != null) {
			int index = ec.getIndex();
			int removed = ec.getChildrenRemoved().length;
			Element[] added = ec.getChildrenAdded();
			TextView[] n = new TextView[children.length - removed + added.length];
			System.arraycopy(children, 0, n, 0, index);
			for (int i = 0; i < added.length; i++) {
				n[index + i] = f.createView(added[i]);
				n[index + i].setParent(this);
			}
			System.arraycopy(children, index + removed, n, index + added.length, children.length - index - removed);
			children = n;
		}
		// Each child whose range touches p0..p1, ends included, gets the same kind of update: 0 is
		// insert, 1 is remove and 2 is change.
		int p0 = e.getOffset(), p1 = p0 + e.getLength();
		for (int i = 0; i < children.length; i++) {
			TextView v = children[i];
			if (v.getEndOffset() < p0 || v.getStartOffset() > p1)
				continue;
			if (kind == 0)
				v.insertUpdate(e, a, f);
			else if (kind == 1)
				v.removeUpdate(e, a, f);
			else
				v.changedUpdate(e, a, f);
		}
		// Reports a change on both axes, which also marks this layout stale.
		childChanged(this, true, true);
	}

	public void insertUpdate(TextChangeEvent e, Shape a, ViewFactory f) {
		update(e, a, f, 0);
	}

	public void removeUpdate(TextChangeEvent e, Shape a, ViewFactory f) {
		update(e, a, f, 1);
	}

	public void changedUpdate(TextChangeEvent e, Shape a, ViewFactory f) {
		update(e, a, f, 2);
	}
}
