/*
 * Wraps another undoable edit, set with setWrappedEdit, and replays it after restoring the
 * recorded view. At construction it stores the document's shape index and, when the current editor
 * is a slide view, the caret position of that editor's text view. Undo and redo run the wrapped
 * edit when it allows, remove the shape at the stored index if the document's index has moved away
 * from it, and refresh the active editor's layout; redo also puts the caret back. canUndo and
 * canRedo defer entirely to the wrapped edit, so it must be set before this edit is queried or
 * replayed.
 */
package com.tf.show.undo.edit;

import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.UndoableEdit;

public class ShowSwitchEdit extends ShowUndoableEdit {

	UndoableEdit wrappedEdit;

	int oldMode;

	boolean hasPane = false;

	int paneIndex = -1;
	
	/**
	 * Defaults to true, the same answer AbstractUndoableEdit gives; setSignificant(false) makes
	 * isSignificant report false.
	 */
	private boolean significant = true;	
		
	public void setSignificant(boolean s) {
		this.significant = s;
	}
	
	public boolean isSignificant() {
		return this.significant;
	}
		
	public ShowSwitchEdit(int index, ShowViewPanel editor) {
		super(index, editor);
		oldMode = owner.getShapeIndex();
		
		// The pane's current editor, not the editor argument, decides whether a caret position is
		// recorded. When none is recorded, paneIndex stays -1.
		hasPane = editor.getEditor().getCurrentEditor().isSlideView();
		if (hasPane) {			
			paneIndex = ((OutlinePane) editor.getEditor().getCurrentEditor())
					.getView().getCaretPosition();
		}
	}

	public void setWrappedEdit(UndoableEdit edit) {
		wrappedEdit = edit;
	}

	@Override
	public void undo() {
		apply();
		if (wrappedEdit.canUndo()) {
			// Events from the active text view are switched off while the wrapped edit undoes and
			// then switched back on. When there is no active text view, the wrapped edit runs
			// without this.
			PlaceholderTextView textPane = pane.getActiveEditor().getActiveTextView();
			if (textPane != null)
				textPane.setIgnoreEvents(true);
			wrappedEdit.undo();			
			if (textPane != null)
				textPane.setIgnoreEvents(false);
		}
		
		// If the document's shape index no longer equals the value stored at construction, the
		// shape at that stored index is removed.
		if (owner.getShapeIndex() != oldMode) {
			owner.removeShapeAt(oldMode);
		}
		pane.getActiveEditor().refreshLayout();
	}

	@Override
	public void redo() {
		apply();
		if (wrappedEdit.canRedo()) {
			wrappedEdit.redo();
			getView().repaint();
		}
		
		if (owner.getShapeIndex() != oldMode){
			owner.removeShapeAt(oldMode);
		}
		
		pane.getActiveEditor().refreshLayout();

		if (hasPane) {
			((OutlinePane) getView()).getView().setCaretPosition(paneIndex);
		}
	}

	@Override
	public boolean canUndo() {
		return wrappedEdit.canUndo();
	}

	@Override
	public boolean canRedo() {
		return wrappedEdit.canRedo();
	}
}
