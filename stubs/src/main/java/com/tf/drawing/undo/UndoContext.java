// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Collects the edits added to an UndoManager between begin and finish into one edit, which the
 * caller takes with getEdit instead of it entering the manager's history.
 */
public class UndoContext {

	private final UndoManager manager;
	private CompoundEdit edit;

	public UndoContext(UndoManager manager) {
		this.manager = manager;
	}

	public void begin() {
		edit = new CompoundEdit();
		manager.open(edit);
	}

	public void finish() {
		if (edit != null) {
			manager.close(edit);
		}
	}

	/** The edit collected by the last begin/finish, or null before the first begin. */
	public UndoableEdit getEdit() {
		return edit;
	}
}
