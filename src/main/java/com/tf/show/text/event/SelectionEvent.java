package com.tf.show.text.event;

import java.util.EventObject;

/** A new selection: an item index, or a range of text from start to end. */
public class SelectionEvent extends EventObject {
	private final int start, end;

	public SelectionEvent(Object source, int index) {
		this(source, index, index);
	}

	public SelectionEvent(Object source, int start, int end) {
		super(source);
		this.start = start;
		this.end = end;
	}

	public int getIndex() {
		return start;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
