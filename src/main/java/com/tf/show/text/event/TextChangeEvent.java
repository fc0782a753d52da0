package com.tf.show.text.event;

import com.tf.show.text.Element;
import com.tf.show.text.TextDocument;

/** Tells what part of a document changed. */
public interface TextChangeEvent {
	int getOffset();

	int getLength();

	TextDocument getContainer();

	TextEventType getType();

	ElementChange getChangeFor(Element elem);
}
