package com.tf.show.text;

/** An unchecked error for a document whose state went wrong. */
public class DocumentStateError extends Error {
	public DocumentStateError(String msg) {
		super(msg);
	}
}
