package com.tf.show.text.event;

import com.tf.show.text.Element;

/** The children of one element replaced by a document change. */
public interface ElementChange {
	Element getElement();

	int getIndex();

	Element[] getChildrenRemoved();

	Element[] getChildrenAdded();
}
