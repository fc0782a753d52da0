package com.tf.show.drawing;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.ShowCompoundEdit;

/**
 * Compound edit that hands the snapshot taken when it was created back to the
 * selection model after each undo and redo.
 */
public class UndoableSelectionEdit extends ShowCompoundEdit {
	
	private DocumentViewPane owner;
	private SlideShapeBase snapshot;
	
	public UndoableSelectionEdit(DocumentViewPane owner) {
		
		super(owner.getViewMode(), owner.getActiveEditor());
		this.owner = owner;
		// The slide selected when this edit is created. Undo and redo both reselect it, whatever
		// is selected at that moment.
		this.snapshot = owner.getActiveEditor().getSlideView().getSlide();
	}
		
	public void undo() {
	
		super.undo();		
		owner.getSelectionModel().removeFromList(this, snapshot);	
	}
	
	public void redo() {
		
		super.redo();
		owner.getSelectionModel().removeFromList(this, snapshot);
	}

}
