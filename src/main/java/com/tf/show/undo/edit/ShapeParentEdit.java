/*
 * reparent finds the live master by the stored copy's shape index, falling back to the document's
 * master, and copies the stored master into it. It then makes the placeholder slide match the
 * stored group: it removes the slide when the group is null, creates and inserts one when none
 * exists, or syncs the existing one in place. All of this runs between unlinkMaster and commit on
 * the pane's show context.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.MasterPlaceholderSlide;
import com.tf.show.common.MasterShape;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Restores a master shape and its placeholder slide from stored copies.
 */
public class ShapeParentEdit extends ShowUndoableEdit {

	private MasterShape oldParent;

	private MasterPlaceholderSlide oldGroup;

	private MasterShape newParent;

	private MasterPlaceholderSlide newGroup;

	public ShapeParentEdit(int index, ShowViewPanel editor, MasterShape oldParent, MasterPlaceholderSlide oldGroup,
			MasterShape newParent, MasterPlaceholderSlide newGroup) {

		super(index, editor);

		this.oldParent = oldParent;
		this.oldGroup = oldGroup;
		this.newParent = newParent;
		this.newGroup = newGroup;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		apply();
		reparent(oldParent, oldGroup);
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		apply();
		reparent(newParent, newGroup);
	}

	private void reparent(MasterShape parent, MasterPlaceholderSlide group) {

		// The parent must not be null, because its shape index is read here. The group may be
		// null.
		MasterShape shape = (MasterShape) owner.getMasterById(parent.getShapeIndex());
		
		if(shape == null) {
			shape = owner.getMaster();
		}
				
		MasterPlaceholderSlide placeholder = shape.getLastShape();

		// The master is unlinked from the show context before copyFromMaster changes it. commit is
		// called only at the end, after both the master and the placeholder have been updated.
		pane.getShowContext().unlinkMaster(shape);	
		
		shape.copyFromMaster(parent);		
		owner.notifyShapeAdded(shape);		
		
		if(group == null){
			if(placeholder != null){
				
				owner.removeAndSelect(placeholder);							
			}
			
		}else{			
			
			if(placeholder == null){
				
				// A new placeholder slide is set up with initPlaceholders before it is synced to
				// the stored group.
				placeholder = new MasterPlaceholderSlide(owner, 101);
				placeholder.initPlaceholders();
				placeholder.syncPlaceholders(group);
				
				// The new slide goes directly after the master: with the master at index 3, it is
				// inserted at index 4.
				int index = 1 + owner.indexOf(shape);
				owner.insertShapeAt(placeholder, index);
				
				// In full screen, the new placeholder is also passed to removeFromList together
				// with this edit.
				if(pane.isFullScreen()){
					owner.removeFromList(this, placeholder);
				}
				
			}else{			
				
				placeholder.syncPlaceholders(group);
				owner.notifyShapeAdded(placeholder);				
			}
		}		

		pane.getShowContext().commit();		
	}

	@Override
	public void die() {
		super.die();

		oldParent = null;
		oldGroup = null;
		newParent = null;
		newGroup = null;
	}

}
