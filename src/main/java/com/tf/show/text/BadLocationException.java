package com.tf.show.text;

/** Thrown when an offset lies outside the document. */
public class BadLocationException extends javax.swing.text.BadLocationException {
	public BadLocationException(String s, int offs) {
		super(s, offs);
	}
}
