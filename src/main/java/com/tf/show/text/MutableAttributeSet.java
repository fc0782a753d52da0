package com.tf.show.text;

/** A set of text attributes that can be changed. */
public interface MutableAttributeSet extends javax.swing.text.MutableAttributeSet, AttributeSet {
}
