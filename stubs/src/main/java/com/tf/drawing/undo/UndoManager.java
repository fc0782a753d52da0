// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.undo;

import com.tf.drawing.ShapeRecordHolder;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.handler.ColorChangeTask;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Undo history of a drawing view. Between startEdit and endEdit (or while an UndoContext is open)
 * added edits are collected into one compound edit instead of entering the history.
 */
public class UndoManager extends javax.swing.undo.UndoManager {

	/** Compound edits collecting added edits, innermost last. */
	private final ArrayList<CompoundEdit> open = new ArrayList<CompoundEdit>();
	private final ArrayList<CompoundEdit> started = new ArrayList<CompoundEdit>();
	private CompoundEdit ended;
	/** True while an edit is undone or redone: the changes it makes are not new edits. */
	private boolean replaying;
	/** The manager collecting added edits, which shapes tell of their property changes; or null. */
	private static UndoManager collecting;

	public synchronized void undo() {
		replaying = true;
		try {
			super.undo();
		} finally {
			replaying = false;
		}
	}

	public synchronized void redo() {
		replaying = true;
		try {
			super.redo();
		} finally {
			replaying = false;
		}
	}

	/** Redoes up to the edit and the announcements of its change added after it. */
	protected void redoTo(UndoableEdit edit) throws CannotRedoException {
		int i = edits.indexOf(edit);
		while (i + 1 < edits.size() && edits.get(i + 1) instanceof ColorChangeTask) {
			i++;
		}
		super.redoTo(edits.get(i));
	}

	public synchronized boolean addEdit(UndoableEdit edit) {
		if (replaying) {
			return false;
		}
		if (!open.isEmpty()) {
			return open.get(open.size() - 1).addEdit(edit);
		}
		return super.addEdit(edit);
	}

	synchronized void open(CompoundEdit edit) {
		open.add(edit);
		collecting = this;
	}

	synchronized void close(CompoundEdit edit) {
		open.remove(edit);
		edit.end();
		if (open.isEmpty() && collecting == this) {
			collecting = null;
		}
	}

	/** The undo step being collected (the outermost open edit), or null. */
	public static Object collectingStep() {
		UndoManager manager = collecting;
		return manager == null || manager.open.isEmpty() ? null : manager.open.get(0);
	}

	/** Adds the edit to the manager collecting edits, if one is. */
	public static void record(UndoableEdit edit) {
		UndoManager manager = collecting;
		if (manager != null) {
			manager.addEdit(edit);
		}
	}

	/** Starts collecting added edits into one edit. */
	public synchronized void startEdit() {
		CompoundEdit edit = new CompoundEdit();
		started.add(edit);
		open(edit);
	}

	/** Stops collecting; commitEdit then adds the collected edit. */
	public synchronized void endEdit() {
		if (!started.isEmpty()) {
			ended = started.remove(started.size() - 1);
			close(ended);
		}
	}

	/** Adds the edit collected by the last startEdit/endEdit pair, unless nothing was collected. */
	public synchronized void commitEdit() {
		CompoundEdit edit = ended;
		ended = null;
		if (edit != null && edit.isSignificant()) {
			addEdit(edit);
		}
	}

	/**
	 * Records an edit that restores the record set (record order) of the shapes in both lists,
	 * as it is now. Call it before the orders change.
	 */
	public void recordOrderChange(ShapeList moved, ShapeList selected) {
		addEdit(new RecordSetEdit(moved, selected));
	}

	private static class RecordSetEdit extends AbstractUndoableEdit {

		private final ArrayList<DrawingShape> shapes = new ArrayList<DrawingShape>();
		private final ArrayList<ShapeRecordHolder> before = new ArrayList<ShapeRecordHolder>();
		private final ArrayList<ShapeRecordHolder> after = new ArrayList<ShapeRecordHolder>();

		RecordSetEdit(ShapeList a, ShapeList b) {
			for (ShapeList list : new ShapeList[] { a, b }) {
				for (int i = 0; list != null && i < list.size(); i++) {
					DrawingShape shape = list.get(i);
					if (shape != null && !shapes.contains(shape)) {
						shapes.add(shape);
						before.add(shape.getRecordSet());
					}
				}
			}
		}

		public void undo() {
			super.undo();
			after.clear();
			for (int i = 0; i < shapes.size(); i++) {
				after.add(shapes.get(i).getRecordSet());
				shapes.get(i).setRecordSet(before.get(i));
			}
		}

		public void redo() {
			super.redo();
			for (int i = 0; i < shapes.size(); i++) {
				shapes.get(i).setRecordSet(after.get(i));
			}
		}
	}
}
