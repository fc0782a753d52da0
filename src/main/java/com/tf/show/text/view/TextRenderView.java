/*
 * Wraps a single child text view, built from the document's root element, and forwards most work
 * to it: spans, alignment, hit-testing, caret movement and insert, remove and change updates. It
 * also serves the drawing layer through EditableTarget. updateLayout takes the text bounds from
 * the host shape's drawable, sets the scale from the renderer, sizes and aligns the child, and
 * then maps the result through the host renderer into visible bounds. renderBounds and
 * visibleBounds are computed lazily by the first paintView or getAllocation call and are reused
 * until updateLayout runs again. Child painting and child resizing both run under ShowCommon.lock.
 * The class is its own ViewFactory, so element names decide which view class backs each element.
 */
package com.tf.show.text.view;

import com.tf.common.awt.GraphicsUtil;
import com.tf.drawing.DrawableShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.show.common.ShowCommon;
import com.tf.show.text.Attributes;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.Element;
import com.tf.show.text.ElementUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextRenderContext;
import com.tf.show.text.TextDocument;
import com.tf.show.text.event.TextChangeEvent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Acts as the root of the view tree: it cannot be given a parent or be broken, and it has exactly
 * one child slot.
 */
public class TextRenderView extends TextView implements ViewFactory,EditableTarget {

	private TextDocument textContainer;
	private ShapeController layoutHost;
	private TextView childView;
	/**
	 * Child allocation used for painting; null until updateLayout runs, which paintView triggers
	 * on the first paint.
	 */
	private Rectangle renderBounds;
	/**
	 * renderBounds passed through the host renderer's transformBounds; getAllocation returns it
	 * and updateLayout copies its origin back into renderBounds.
	 */
	private Rectangle visibleBounds;
	
	TextRenderContext attributes = null;
	
	/**
	 * Taken from the shape controller at construction; pixelsPerPoint of it sets this view's scale
	 * in updateLayout.
	 */
	ShapeAttributes renderer = null;
	
	public TextRenderView(ShapeController drawingShape, TextDocument doc, TextRenderContext attributes) {
		super(null);
		textContainer = doc;
		layoutHost = drawingShape;
		// The child comes from this class's own createView, so the root element's name decides its
		// view type.
		setChildView(createView(doc.getRootElement()));
		
		setAttributes(attributes);
		setRenderer(drawingShape.getRenderer());
	}
	
	/**
	 * Detaches the old child before attaching the new one; null is allowed, and most methods then
	 * fall back to fixed values or to the root element.
	 */
	public void setChildView(TextView v) {
		if (childView != null) {
			childView.setParent(null);
		}
		childView = v;
		if (childView != null) {
			childView.setParent(this);
		}
	}
	
	public AttributeSet getCaret() {
		return null;
	}

	public float getPreferredSpan(int axis) {
		// With no child, both axes report 10 as a placeholder span.
		return (childView != null) ? childView.getPreferredSpan(axis) : 10;
	}

	/**
	 * The location is ignored, so every position reports the preferred span.
	 */
	public float getSpan(int axis, int location) {
		return getPreferredSpan(axis);
	}
	
	public float getMinimumSpan(int axis) {
		return (childView != null) ? childView.getMinimumSpan(axis) : 10;
	}

	/**
	 * @see com.tf.show.text.view.TextView#getMaximumSpan(int)
	 */
	public float getMaximumSpan(int axis) {
		// The root never limits growth on either axis.
		return Integer.MAX_VALUE;
	}

	/**
	 * @see com.tf.show.text.view.TextView#childChanged(com.tf.show.text.view.TextView, boolean, boolean)
	 */
	public void childChanged(TextView v, boolean left, boolean right) {
	}

	public float getAlignment(int axis) {
		return (childView != null) ? childView.getAlignment(axis) : 0;
	}
	
	/**
	 * Uses the same shared lock as setSize, so painting the child does not overlap a resize made
	 * through this view.
	 */
	public void paintChild(Graphics g, Shape r) {
		synchronized(ShowCommon.lock) {		
			childView.paintChild(g, r);
		}
	}
	
	/**
	 * Reparenting the root is treated as a programming error and throws an Error.
	 */
	public void setParent(TextView parent) {
		throw new Error("Can't set parent on root view");		
	}
	
	public int getViewCount() {
		return 1;
	}

	public TextView getView(int n) {
		return childView;
	}
	
	/**
	 * Every offset maps to index 0, the only child slot; getView likewise ignores its index.
	 */
	public int viewIndexAt(int offset, Attributes tr) {
		return 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Shape getChildBounds(int index, Shape alloc) {
		return super.getChildBounds(index, alloc);
	}
	
	public Shape getChildShape(int index, Shape r, Attributes trans) throws BadLocationException {
		return (childView != null) 
				? childView.getChildShape(index, r, trans)
				: null;
	}

	public Shape getRangeShape(int firstOffset, Attributes firstTR, int lastOffset, 
			Attributes lastTR, Shape r) throws BadLocationException {
		return (childView != null) ? childView.getRangeShape(firstOffset, firstTR, 
				lastOffset, lastTR, r) : null;
	}

	/**
	 * Returns -1 when there is no child to hit-test.
	 */
	public int getViewIndexAt(float x, float y, Shape r, Attributes[] a) {
		return (childView != null) ? childView.getViewIndexAt(x, y, r, a) : -1;
	}
	
	/**
	 * If the child returns -1 (no further position), pos stays the same and biasRet[0] gets the
	 * incoming bias. For example, pos 5 with a child result of -1 returns 5 with bias b, so
	 * biasRet needs at least one slot; with no child, biasRet is not touched.
	 */
	public int nextVisualPosition(int pos, Attributes b, Shape a,
			int direction, Attributes[] biasRet)
			throws BadLocationException {
		if (childView != null) {
			int nextPos = childView.nextVisualPosition(pos, b, a, direction, biasRet);
			if (nextPos != -1) {
				pos = nextPos;
			}
			else {
				biasRet[0] = b;
			}
		}
		return pos;
	}
	
	/**
	 * Update events go straight to the child with the caller's allocation and factory; they are
	 * dropped when there is no child.
	 */
	public void insertUpdate(TextChangeEvent changes, Shape a, ViewFactory f) {
		if (childView != null) {
			childView.insertUpdate(changes, a, f);
		}
	}
	
	public void removeUpdate(TextChangeEvent changes, Shape a, ViewFactory f) {
		if (childView != null) {
			childView.removeUpdate(changes, a, f);
		}
	}
	
	public void changedUpdate(TextChangeEvent changes, Shape a, ViewFactory f) {
		if (childView != null) {
			childView.changedUpdate(changes, a, f);
		}
	}

	/**
	 * @see com.tf.show.text.view.TextView#getContainer()
	 */
	public TextDocument getContainer() {
		return textContainer;
	}
	
	/**
	 * Without a child, getModel falls back to the root element, so offsets then cover the whole
	 * document.
	 */
	public int getStartOffset() {
		return (childView != null) ? childView.getStartOffset() : getModel().getStartOffset();
	}

	public int getEndOffset() {
		return (childView != null) ? childView.getEndOffset() : getModel().getEndOffset();
	}
	
	public Element getModel() {
		return (childView != null) ? childView.getModel() : textContainer.getRootElement();
	}

	/**
	 * The root cannot be split across lines or pages.
	 */
	public TextView breakView(int axis, float offset, Shape b) {
		throw new Error("Can't break root view");
	}
	
	public int getViewCountAt(int y) {
		return (childView != null) ? childView.getViewCountAt(y) : 0;
	}
	
	/**
	 * @see com.tf.show.text.view.TextView#setSize(float, float)
	 */
	public void setSize(float x, float y) {
		synchronized (ShowCommon.lock) {
			if (childView != null) {
				childView.setSize(x, y);
			}
		}
	}
		
	/**
	 * @see com.tf.show.text.view.TextView#getHostContainer()
	 */
	public Container getHostContainer() {
		return null;
	}

	/**
	 * @see com.tf.show.text.view.TextView#getViewFactory()
	 */
	public ViewFactory getViewFactory() {
		return this;
	}

	/**
	 * @see com.tf.show.text.view.ViewFactory#createView(com.tf.show.text.Element)
	 */
	public TextView createView(Element elem) {
		// Matches element names exactly: content gives ContentView, paragraph gives ParagraphView
		// and section gives SectionView with 1 as its second argument. A null name or any other
		// name falls back to ContentView.
		String type = elem.getName();
		if (type != null) {
			if (type.equals("content")) {
				return new ContentView(elem);
			} else if (type.equals("paragraph")) {
				return new ParagraphView(elem);
			} else if (type.equals("section")) {
				return new SectionView(elem, 1);
			}
		}

		// default to text display
		return new ContentView(elem);
	}

	/**
	 * @see com.tf.drawing.EditableTarget#setSelectionColor(java.awt.Color)
	 */
	public void setSelectionColor(Color color) {
		this.selectionColor = color;
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#setHighlighted(boolean)
	 */
	public void setHighlighted(boolean b) {
		this.highlighted = b;
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#paintView(java.awt.Graphics)
	 */
	public void paintView(Graphics g) {
		// Lays out once if no bounds are cached, then paints. Later calls reuse the cached
		// renderBounds even if the host changed, until updateLayout is called again.
		Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
		
		if (renderBounds != null) {
			paintChild(g2, renderBounds);
		} else {
			updateLayout();
			paintChild(g2, renderBounds);
		}
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#paintSelection(java.awt.Graphics, java.awt.Color)
	 */
	public void paintSelection(Graphics g, Color c) {
		Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
		// Returns without painting when the document is empty or the child has no views. Unlike
		// paintView it never lays out, so before the first layout nothing is painted, though
		// highlighting is still turned on and off.
		if(getContainer().getLength() == 0 || childView.getViewCount() == 0) {
			return;
		}
		// Highlighting and the colour apply only to this one paint pass and are switched off again
		// afterwards.
		setHighlighted(true);
		setSelectionColor(c);
		
		if (renderBounds != null) {
			paintChild(g2, renderBounds);
		}
		setHighlighted(false);
		
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#containsPoint(java.awt.Point)
	 */
	public boolean containsPoint(Point p) {
		return false;
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#setValid(boolean)
	 */
	public void setValid(boolean f) {
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#isModified()
	 */
	public boolean isModified() {
		return false;
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#setHoverPoint(java.awt.Point)
	 */
	public void setHoverPoint(Point hoverPoint) {
	}
	
	/**
	 * @see com.tf.drawing.EditableTarget#getAllocation()
	 */
	public Rectangle getAllocation() {
		// Computed lazily, like the paint bounds.
		if (visibleBounds == null) {
			updateLayout();
		}
		
		return visibleBounds;
	}

	/**
	 * don't call this until do initialize
	 */
	public void updateLayout() {
		// Requires a non-null child and a StyledTextDocument container. The child is sized to the
		// content bounds first so that alignRectangle sees its laid-out extent; the aligned
		// rectangle is then transformed into visible coordinates.
		Rectangle bounds = getContentBounds();
		
		setScale(pixelsPerPoint(getRenderer()));
		childView.setSize(bounds.width, bounds.height);
		renderBounds = ElementUtils.alignRectangle(childView, bounds, (StyledTextDocument)textContainer);
		visibleBounds = layoutHost.getRenderer().transformBounds(renderBounds);
		// Only the origin is replaced; width and height stay as aligned, which the resize below
		// relies on.
		renderBounds.x = visibleBounds.x;
		renderBounds.y = visibleBounds.y;
		
		// Vertical types 3, 4 and 5 always take the render bounds.
		int veticalType = ((StyledTextDocument)textContainer).getDrawingContext().getTextBoxProperties().getAlignment();
		
		// Alignment values 3, 4 and 5 fall through to the same case and mark the size as fixed.
		boolean fixed = false;
		switch(veticalType) {
		case 3:
		case 4:	
		case 5:	
			fixed = true;	
		}
		
		// The child is resized to the render bounds unless it sizes itself on either axis. For
		// example, with auto width on, auto height off and alignment 1, the size from the first
		// setSize stays; with alignment 4 it is resized anyway.
		if((childView.isAutoWidth() == false && childView.isAutoHeight() == false) || fixed) {
			childView.setSize(renderBounds.width, renderBounds.height);			
		}
	}

	/**
	 * Returns bounds of content.
	 * 
	 * @return bounds
	 */
	private Rectangle getContentBounds() {
		// Assumes the host's drawable is a DrawableShape; its text layout computes the bounds from
		// both the drawable and the controller.
		DrawableShape drawable = (DrawableShape) layoutHost.getDrawable();
		Rectangle bounds = drawable.getTextLayout().getTextBounds(drawable, layoutHost);
		return bounds;
	}
	
	public void setAttributes(TextRenderContext attr) {
		this.attributes = attr;
	}
	
	/** The attributes of the document's root element; the context set above is kept apart. */
	public AttributeSet getAttributes() {
		return textContainer.getRootElement().getAttributes();
	}
	
	/**
	 * Sets renderer related to this shape.
	 * 	
	 * @param renderer <code>ShapeAttributes</code>
	 */
	public void setRenderer(ShapeAttributes renderer) {
		this.renderer = renderer;
	}
	
	/**
	 * Returns renderer related to this shape.
	 * 	
	 * @return <code>ShapeAttributes</code>
	 */
	public ShapeAttributes getRenderer() {
		return renderer;
	}
	
	/**
	 * this method is not be used.
	 * if you catch this exception, you will check out 
	 * where call this method.
	 * 
	 */
	public Rectangle setBounds(Rectangle bounds, boolean b) {
		
		// Bounds come only from the host shape through updateLayout, so setting them directly
		// always throws.
		throw new UnsupportedOperationException("TextRenderView cant't be modified.");
	}
	
}
