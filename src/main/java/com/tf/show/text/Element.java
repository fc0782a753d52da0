package com.tf.show.text;

/** A node of the document structure: the section, a paragraph or a run of text. */
public interface Element {
	TextDocument getDocument();

	Element getParentElement();

	String getName();

	AttributeSet getAttributes();

	int getStartOffset();

	int getEndOffset();

	int getElementIndex(int offset);

	int getElementCount();

	Element getElement(int index);

	boolean isLeaf();
}
