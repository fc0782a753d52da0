/*
 * Stacks its child views from top to bottom: layout gives each child the width, then records its
 * top and preferred height and keeps the widest preferred width. The preferred height is where the
 * last child ends, or 0 with no children.
 */
package com.tf.show.text.view;

import com.tf.show.text.Element;

/** The view of the whole text: the paragraphs stacked from top to bottom. */
public class SectionView extends DirectionalView {
	private final int axis;
	private float prefWidth;

	public SectionView(Element elem, int axis) {
		super(elem);
		this.axis = axis;
	}

	protected void layout(float w) {
		int n = children.length;
		offsets = new float[n];
		spans = new float[n];
		float y = 0;
		prefWidth = 0;
		for (int i = 0; i < n; i++) {
			children[i].setSize(w, 0);
			offsets[i] = y;
			spans[i] = children[i].getPreferredSpan(Y_AXIS);
			y += spans[i];
			prefWidth = Math.max(prefWidth, children[i].getPreferredSpan(X_AXIS));
		}
	}

	public float getPreferredSpan(int a) {
		ensureLayout();
		if (a == X_AXIS)
			return prefWidth;
		int n = children.length;
		return n == 0 ? 0 : offsets[n - 1] + spans[n - 1];
	}

	public float getAlignment(int a) {
		// The view aligns at 0 along the stacking axis and is centred across it.
		return a == axis ? 0 : 0.5f;
	}
}
