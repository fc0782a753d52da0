package com.tf.show.text.event;

import java.util.EventObject;

/** Sent to the event handlers of a style context when its styles change. */
public class TextEvent extends EventObject {
	public TextEvent(Object source) {
		super(source);
	}
}
