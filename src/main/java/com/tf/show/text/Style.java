package com.tf.show.text;

/** A named set of attributes that tells its listeners when it changes. */
public interface Style extends javax.swing.text.Style, MutableAttributeSet {
}
