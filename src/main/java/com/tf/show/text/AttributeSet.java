package com.tf.show.text;

/** A read-only set of text attributes. */
public interface AttributeSet extends javax.swing.text.AttributeSet {
	AttributeSet copyAttributes();

	AttributeSet getResolveParent();
}
