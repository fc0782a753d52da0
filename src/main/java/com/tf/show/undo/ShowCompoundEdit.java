/*
 * Groups several undoable edits into one Swing compound edit and remembers the view mode, the view
 * panel, that panel's editor pane and its document at the time the group was started. Callers can
 * use apply to bring the editor back to that state. The Presentation constructor reads the mode
 * and the current editor from the document view pane and hands them to the two-argument
 * constructor, which then takes the pane and the owner from the view.
 */
package com.tf.show.undo;

import com.tf.show.Presentation;
import com.tf.show.common.ShowDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class ShowCompoundEdit extends CompoundEdit implements ShowUndoState {

	protected int slideIndex;	
	
	protected ShowViewPanel view;
	
	protected DocumentViewPane pane;
	
	protected ShowDocument owner;	

	
	public ShowCompoundEdit(Presentation presentation){
		this(presentation.getDocumentViewPane().getViewMode(), presentation.getDocumentViewPane().getCurrentEditor());
	}
	
	/**
	 * The editor must not be null, because both the pane and the owner are read from it here and
	 * stored for the life of the edit.
	 */
	public ShowCompoundEdit(int index, ShowViewPanel editor) {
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
	
	@Override
	public boolean addEdit(UndoableEdit edit) {
		boolean ret = super.addEdit(edit);
		return ret;
	}

	public void end() {
		super.end();
	}

	@Override
	public void die() {
		super.die();
		owner = null;
		pane = null;
		view = null;
	}
	
	/**
	 * The view mode is changed only when it differs from the recorded one, so a matching mode is
	 * left untouched before the recorded view becomes the pane's current editor.
	 */
	public void apply() {
		if(pane.getViewMode() != slideIndex) {
			pane.setViewMode(slideIndex);
		}
		pane.setCurrentEditor(view);  
		
		if(view.isOutlineView()){
			pane.setCurrentEditor(view); 
		}		
	}
	
	
}
