/*
 * Base class for single edits in the presentation editor. It records the view mode and the view
 * panel active when the edit was made, along with that view's editor pane and document. Subclasses
 * call apply at the start of undo and redo to restore that mode and view before they change the
 * document.
 */
package com.tf.show.undo;

import com.tf.show.Presentation;
import com.tf.show.common.ShowDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.restorepane.RestorePanel;

import javax.swing.undo.AbstractUndoableEdit;

public class ShowUndoableEdit extends AbstractUndoableEdit implements ShowUndoState{
		
	protected int slideIndex;
	
	protected ShowViewPanel view;
	
	protected DocumentViewPane pane;
	
	protected ShowDocument owner;	
		
	public ShowUndoableEdit(Presentation presentation) {
		this(presentation.getDocumentViewPane().getViewMode(), presentation.getDocumentViewPane().getCurrentEditor());
	}	
		
	public ShowUndoableEdit(int index, ShowViewPanel editor) {
		this.slideIndex = index;	
		this.view = editor;		
		this.pane = view.getEditor();     

		this.owner = view.getDocument();
	}
	    
	public ShowDocument getOwner() {
		return owner;
	}

	public DocumentViewPane getPane() {
		return pane;
	}
	
	public ShowViewPanel getView() {
		return view;
	}
	
	/**
	 * The references are dropped after the superclass marks the edit dead, so the getters return
	 * null from then on.
	 */
	@Override
	public void die() {
		super.die();
		owner = null;
		pane = null;
		view = null;
	}	
			
	public void apply() {
		if (pane.getViewMode() != slideIndex) {
			pane.setViewMode(slideIndex);
		}

		// Nothing is switched when the recorded view is already current, and a view whose
		// canEditText is true is never made current here.
		if (pane.getCurrentEditor() != view) {
			if (!view.canEditText()) {

				pane.setCurrentEditor(view);

				// In view mode 0 with the restore pane shown, an outline view sets the editor
				// index to RestorePanel.VIEW_SLIDES and a slide view sets it to VIEW_OUTLINE. A
				// view that is neither leaves the index as it was.
				if (pane.getViewMode() == 0
						&& pane.isRestorePaneShown()) {

					if (view.isOutlineView()) {
						pane.setEditorIndex(RestorePanel.VIEW_SLIDES);
					} else if (view.isSlideView()) {
						pane.setEditorIndex(RestorePanel.VIEW_OUTLINE);
					}
				}
			}
		}
	}
	
	
}
