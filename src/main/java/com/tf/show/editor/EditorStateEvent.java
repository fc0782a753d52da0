package com.tf.show.editor;

import java.util.EventObject;

/** The edit state of a slide editor changed; state 0 is the plain (not dragging) state. */
public class EditorStateEvent extends EventObject {
	private final int state;

	public EditorStateEvent(Object source, int state) {
		super(source);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
