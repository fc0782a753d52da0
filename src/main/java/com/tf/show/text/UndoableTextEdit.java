/*
 * Undoable edit that moves a target between two attribute sets: undo applies the before set and
 * redo the after set. Each set is passed to a new AttrSet at construction.
 */
package com.tf.show.text;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class UndoableTextEdit
	implements UndoableEdit {

	AttributeSet before = null;
	AttributeSet after = null;
	UndoTarget target = null;

	public UndoableTextEdit(UndoTarget target, AttributeSet before, AttributeSet after) {
		this.before = new AttrSet(before);
		this.after = new AttrSet(after);
		this.target = target;
	} // end constructor

	/**
	 * Holds nothing that needs releasing.
	 */
	public void die() {
		// empty
	}

	public void redo() throws CannotRedoException {
		target.setAttributes(after);
	} // end redo()

	public void undo() throws CannotUndoException {
		target.setAttributes(before);
	} // end undo()

	/**
	 * Undo and redo are always allowed, so they can repeat in any order with no state kept.
	 */
	public boolean canRedo() {
		return true;
	} // end canRedo()

	public boolean canUndo() {
		return true;
	} // end canUndo()

	/**
	 * UndoManager undoes an insignificant edit together with the next significant one.
	 */
	public boolean isSignificant() {
		return false;
	} // end isSignificant()

	public String getPresentationName() {
		return null;
	} // end getPresentationName()

	public String getRedoPresentationName() {
		return null;
	} // end getRedoPresentationName()

	public String getUndoPresentationName() {
		return null;
	} // end getUndoPresentationName()

	/**
	 * The edit never absorbs or replaces another edit.
	 */
	public boolean addEdit(UndoableEdit anEdit) {
		return false;
	} // end addEdit()

	public boolean replaceEdit(UndoableEdit anEdit) {
		return false;
	} // end replaceEdit()

}
