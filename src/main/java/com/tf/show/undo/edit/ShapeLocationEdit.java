/*
 * Switches the document's edit state between the two PaperSize values given at construction. Undo
 * sets the old value and redo sets the new one, each after apply restores the recorded view.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.PaperSize;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ShapeLocationEdit extends ShowUndoableEdit {
		
	private PaperSize oldPoint;
	private PaperSize newPoint;	
	
	public ShapeLocationEdit(int index, ShowViewPanel editor, PaperSize oldPoint, PaperSize newPoint) {		
		super(index,editor);
		
		this.oldPoint = oldPoint;
		this.newPoint = newPoint;
	}	

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		owner.setEditState(oldPoint);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		owner.setEditState(newPoint);
	}

	/**
	 * Only the superclass cleanup runs here, so oldPoint and newPoint stay referenced after die.
	 */
	@Override
	public void die() {
		super.die();
	}	
	
}
