/*
 * Records a view state as a compound edit and restores editing after undo or redo replays it. Each
 * replay checks the shape index saved at construction, refreshes selection, then restores text
 * editing, an outline text range or caret, or the active text view. The outline branch runs only
 * after setRange has been called, since startIndex starts at -1.
 */
package com.tf.show.undo.edit;

import com.tf.drawing.EditableTarget;
import com.tf.drawing.IShapeList;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.OutlineTextPane;
import com.tf.show.undo.ShowCompoundEdit;

import javax.swing.undo.UndoableEdit;

public class ViewStateEdit extends ShowCompoundEdit {

	/**
	 * Set in the constructor from the active editor's isSlideView; it gates the outline pane
	 * branches.
	 */
	boolean hasPane = false;
	UndoableEdit edit;
	/**
	 * -1 means setRange was never called.
	 */
	int startIndex = -1;
	int endIndex = -1;
	int savedState;

	private boolean significant = true;

	/**
	 * @param significant
	 *            The significant to set.
	 */
	public void setSignificant(boolean significant) {
		this.significant = significant;
	}

	/**
	 * @return Returns the significant.
	 */
	public boolean isSignificant() {
		return significant;
	}

	public ViewStateEdit(int newSlideIndex, ShowViewPanel view) {
		super(newSlideIndex, view);
		// Saved before any change, so undo and redo can compare the owner's current shape index
		// with it.
		this.savedState = owner.getShapeIndex();
		hasPane = view.getEditor().getActiveEditor().isSlideView();
	}

	public void setRange(int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public void undo() {
		super.undo();	
		apply();

		// If the replay left a different shape index, the shape at the saved index is removed.
		if (owner.getShapeIndex() != savedState) {
			owner.removeShapeAt(savedState);
		}
		pane.getActiveEditor().refreshSelection();

		// Text editing comes first; the outline range is tried only when no text is being edited.
		if (pane.isTextEditing()) {
			IShapeList l = pane.getActiveEditor().getColorPalette().getSelection().getShapes();
			EditableTarget et;
			for (int i = 0; i < l.size(); i++) {
				et = pane.getActiveEditor().getSlideView().getShapeView(l.get(i)).getEditableTarget();
				if (et != null) {
					et.refreshEditing();
				}
			}
		} else if (hasPane && startIndex != -1) {
			OutlineTextPane pane = ((OutlinePane) getView()).getView();
			// setRange(5, 5) puts the caret at 5, while setRange(2, 7) selects 2 to 7.
			if (startIndex != endIndex) {
				pane.select(startIndex, endIndex);
			} else {
				pane.setCaretPosition(startIndex);
			}
		} else {
			PlaceholderTextView txt = pane.getActiveEditor().getActiveTextView();			
			if (txt != null) {
				txt.refreshEditing();
			}
		}

	}

	public void redo() {
		super.redo();	
		apply();
		getView().repaint();
		if (owner.getShapeIndex() != savedState) {
			owner.removeShapeAt(savedState);
		}
		pane.getActiveEditor().refreshSelection();

		// Redo puts back only the caret at startIndex, not the whole range.
		if (hasPane && startIndex != -1) {
			((OutlinePane) getView()).getView().setCaretPosition(startIndex);
		}

	}

	/**
	 * @see com.tf.show.undo.ShowCompoundEdit#canUndo()
	 */
	public boolean canUndo() {
		
		return super.canUndo();
	}

	/**
	 * @see com.tf.show.undo.ShowCompoundEdit#canRedo()
	 */
	public boolean canRedo() {
		
		return super.canRedo();
	}

}
