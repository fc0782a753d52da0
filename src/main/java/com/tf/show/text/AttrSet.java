package com.tf.show.text;

import javax.swing.text.SimpleAttributeSet;

/** A plain set of text attributes held in a table. */
public class AttrSet extends SimpleAttributeSet implements MutableAttributeSet {
	/** An empty set that cannot be changed. */
	public static final AttrSet EMPTY = new AttrSet() {
		public void addAttribute(Object name, Object value) {
		}

		public void addAttributes(javax.swing.text.AttributeSet attributes) {
		}

		public void setResolveParent(javax.swing.text.AttributeSet parent) {
		}
	};

	public AttrSet() {
	}

	public AttrSet(javax.swing.text.AttributeSet source) {
		if (source != null)
			addAttributes(source);
	}

	public AttrSet copyAttributes() {
		return new AttrSet(this);
	}

	public AttributeSet getResolveParent() {
		return (AttributeSet) super.getResolveParent();
	}
}
