/*
 * Undoes container changes on shapes, together with flips of their flag2 and flag3 states.
 * recordChange stores each shape with its old and new DrawingShape in three parallel lists.
 * recordFlag and recordLock only note shapes whose flag2 or flag3 was inverted. undoValues and
 * redoValues set the old or new containers, invert the noted flags and notify the document once
 * for each distinct shape. Undo and redo call them after apply, but they can also be called
 * directly to replay the values without changing the view or the undo state.
 */
package com.tf.show.undo.edit;

import com.tf.show.common.SlideShapeBase;
import com.tf.drawing.DrawingShape;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShapeListEdit extends ShowUndoableEdit {
		
	private List shapes;	
	private List oldValues;
	private List newValues;	
	private List flaggedShapes;
	private List lockedShapes;
	
	public ShapeListEdit(int index, ShowViewPanel editor) {
		super(index, editor);
	}

	public void undo() {
		super.undo();
		apply();
		undoValues();
	}

	public void redo() {		
		super.redo();
		apply();
		redoValues();
	}
	
	public void redoValues() {
		applyValues(shapes,newValues);
		toggleFlags();
		notifyShapes();		
	}

	public void undoValues() {		
		applyValues(shapes,oldValues);
		toggleFlags();
		notifyShapes();
	}
	
	/**
	 * Each shape receives the value at the same position. recordChange adds to all three lists in
	 * one call, so the lists always have the same length.
	 */
	private static final void applyValues(List shapes, List values){
		
		if (shapes == null || values == null) return;
		
		Iterator iter1 = shapes.iterator(); 
		Iterator iter2 = values.iterator();

		while (iter1.hasNext() ) {
			SlideShapeBase shape = (SlideShapeBase) iter1.next();
			DrawingShape value = (DrawingShape) iter2.next();
			shape.setShapeContainer( value);				
		}		
	}
	
	/**
	 * Both directions invert the flags, so undo and redo must alternate. A shape noted twice in
	 * the same list flips twice and ends where it started.
	 */
	private void toggleFlags(){
		
		if (flaggedShapes != null) {
			for (Iterator iter = flaggedShapes.iterator(); iter.hasNext();) {
				SlideShapeBase ssb = (SlideShapeBase) iter.next();	
				
				if (ssb != null) {
					ssb.setFlag2(!ssb.isFlag2Set());
				}
			}
		}
		
		if (lockedShapes != null) {
			for (Iterator iter = lockedShapes.iterator(); iter.hasNext();) {
				SlideShapeBase ssb = (SlideShapeBase) iter.next();	
				
				if (ssb != null) {
					ssb.setFlag3(!ssb.isFlag3Set());
				}
			}
		}
		
	}

	/**
	 * All five lists are created by the record methods and belong only to this edit, so clearing
	 * them affects nothing outside it.
	 */
	public void die() {	
		
		super.die();
		
		if (shapes != null) {
			shapes.clear();
			shapes = null;
		}

		if (oldValues != null) {
			oldValues.clear();
			oldValues = null;
		}
		
		if (newValues != null) {
			newValues.clear();
			newValues = null;
		}
		
		if (flaggedShapes != null) {
			flaggedShapes.clear();
			flaggedShapes = null;
		}
		
		if (lockedShapes != null) {
			lockedShapes.clear();
			lockedShapes = null;
		}
		
	}
	
    
	/** 
	 * Just record the change values of the shape
	 * @param shape
	 * @param oldValue
	 * @param newValue
	 */
	public void recordChange(SlideShapeBase shape, DrawingShape oldValue, DrawingShape newValue){		
			
		if (shapes == null) {
			shapes = new ArrayList();
		}
		
		if (oldValues == null) {
			oldValues = new ArrayList();
		}
		
		if (newValues == null) {
			newValues = new ArrayList();
		}
		
		shapes.add(shape);
		oldValues.add(oldValue);		
		newValues.add(newValue);
	}
	
	public void recordFlag(SlideShapeBase shape) {		
		
		if (flaggedShapes == null) {
			flaggedShapes = new ArrayList();
		}
		
		flaggedShapes.add(shape);		
	}
	
	public void recordLock(SlideShapeBase shape) {		
		
		if (lockedShapes == null) {
			lockedShapes = new ArrayList();
		}
		
		lockedShapes.add(shape);		
	}
	
	/**
	 * Gathering the shapes into a HashSet means a shape that appears in several lists, or several
	 * times, is notified only once. The order of the notifications follows the set, not the order
	 * in which shapes were recorded.
	 */
	private void notifyShapes(){
		
		Set changedShapes = new HashSet();
		
		if (shapes != null) {
			changedShapes.addAll(shapes);
		}
		
		if (flaggedShapes != null) {
			changedShapes.addAll(flaggedShapes);
		}
		
		if (lockedShapes != null) {
			changedShapes.addAll(lockedShapes);
		}
		
		if (!changedShapes.isEmpty()) {		
			for (Iterator iter = changedShapes.iterator(); iter.hasNext();) {
				SlideShapeBase ssb = (SlideShapeBase) iter.next();
				
				if (ssb != null) {					
					// Each changed shape is reported through notifyShapeInserted with -1 as the
					// position.
					getOwner().notifyShapeInserted(ssb, -1);
				}
			}
		}
	}
	
	
}
