package com.tf.show.text;

/** An element that holds other elements: the section or a paragraph. */
public class BranchElement extends LeafElement {
	private Element[] children = new Element[0];

	public BranchElement(BaseDocument doc, Element parent, javax.swing.text.AttributeSet a) {
		super(doc, parent, a);
	}

	/** Replaces length children from offset on with the given elements. */
	public void replace(int offset, int length, Element[] elems) {
		Element[] n = new Element[children.length - length + elems.length];
		System.arraycopy(children, 0, n, 0, offset);
		System.arraycopy(elems, 0, n, offset, elems.length);
		System.arraycopy(children, offset + length, n, offset + elems.length, children.length - offset - length);
		for (int i = 0; i < elems.length; i++) {
			if (elems[i] instanceof LeafElement)
				((LeafElement) elems[i]).parent = this;
		}
		children = n;
	}

	Element[] getChildren() {
		return children.clone();
	}

	public int getStartOffset() {
		return children.length > 0 ? children[0].getStartOffset() : 0;
	}

	public int getEndOffset() {
		return children.length > 0 ? children[children.length - 1].getEndOffset() : 0;
	}

	public int getElementIndex(int offset) {
		int lo = 0, hi = children.length - 1;
		if (hi < 0)
			return -1;
		if (offset >= children[hi].getEndOffset())
			return hi;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (offset >= children[mid].getEndOffset())
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	public int getElementCount() {
		return children.length;
	}

	public Element getElement(int index) {
		return index >= 0 && index < children.length ? children[index] : null;
	}

	public boolean isLeaf() {
		return false;
	}

	private boolean resolving;

	/** A paragraph of a slide's text takes what it does not set from the master's style for its text type and level. */
	public Object getAttribute(Object key) {
		Object value = super.getAttribute(key);
		if (value == null && parent != null && !resolving && doc instanceof StyledTextDocument) {
			resolving = true;
			try {
				Style s = ((StyledTextDocument) doc).getSectionStyle(AttributeUtils.getTextType(this), AttributeUtils.getIndentLevel(this));
				value = s == null ? null : s.getAttribute(key);
			} finally {
				resolving = false;
			}
		}
		return value;
	}
}
