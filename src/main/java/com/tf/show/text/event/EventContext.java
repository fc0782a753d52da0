package com.tf.show.text.event;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

/** Hands an undoable document edit to the undo listeners. */
public class EventContext extends UndoableEditEvent {
	public EventContext(Object source, UndoableEdit edit) {
		super(source, edit);
	}
}
