/*
 * Records one property change on a table cell so that it can be applied and reverted. execute
 * reads the new value from getValue, saves the cell's current value in oldValue, then assigns the
 * new one. undo assigns oldValue back for the same action type. execute must run before undo,
 * because only execute fills oldValue. An action type matched by no branch changes nothing.
 */
package com.tf.show.drawing;

import com.tf.drawing.FillProperties;
import com.tf.drawing.LineStyle;

class ShapePropertyEdit extends ActionItem {
	/**
	 * Holds the value captured by execute before the change. It is an Integer for span and merge
	 * changes, the cloneProperty result for borders and fill, or null when a diagonal border was
	 * absent.
	 */
	Object oldValue = null;
	
	/**
	 * Constructor
	 * @param listener The listener.
	 * @param action	The type of action to be done in model.
	 * @param source	The object passed to the action item.
	 */
	public ShapePropertyEdit(LayoutChangeListener listener, int action, Object source) {
		super(listener, action, source);
	}
	
	public void execute() {
		TableCell cell = (TableCell)getSource();
		
		if( getActionType() == 2 ) {
			Integer gridSpan = (Integer)getValue();
			// The current span is saved boxed so that undo can unbox it. For example, if span 1 is
			// changed to 3, this stores 1 and undo assigns 1 back.
			oldValue = new Integer(cell.getSpan());
			TableCell.assignSpan(cell, gridSpan.intValue());
		} else if( getActionType() == 1 ) {
			Integer rowSpan = (Integer)getValue();
			oldValue = new Integer(cell.getVMerge());
			TableCell.assignVMerge(cell, rowSpan.intValue());
		} else if( getActionType() == 18 ) {
			oldValue = cell.getBottomBorder().cloneProperty();
			TableCell.assignBottomBorder(cell, (LineStyle)getValue());
		} else if( getActionType() == 15 ) {
			oldValue = cell.getLeftBorder().cloneProperty();
			TableCell.assignLeftBorder(cell, (LineStyle)getValue());
		} else if( getActionType() == 16 ) {
			oldValue = cell.getRightBorder().cloneProperty();
			TableCell.assignRightBorder(cell, (LineStyle)getValue());
		} else if( getActionType() == 17 ) {
			oldValue = cell.getTopBorder().cloneProperty();
			TableCell.assignTopBorder(cell, (LineStyle)getValue());
		} else if( getActionType() == 21 ) {
			oldValue = cell.getShape().getFillProperties().cloneProperty();
			cell.getShape().setFillProperties((FillProperties)getValue());
		} else if( getActionType() == 19 ) {
			LineStyle ls = cell.getDiagonalDownBorder();
			// Diagonal borders may be absent, so null is saved in that case, and undo then passes
			// null to assignDiagonalDownBorder.
			if( ls != null )
				oldValue = cell.getDiagonalDownBorder().cloneProperty();
			else
				oldValue = null;
			TableCell.assignDiagonalDownBorder(cell, (LineStyle)getValue());
		} else if( getActionType() == 20 ) {
			LineStyle ls = cell.getDiagonalUpBorder();
			if( ls != null )
				oldValue = cell.getDiagonalUpBorder().cloneProperty();
			else
				oldValue = null;
			TableCell.assignDiagonalUpBorder(cell, (LineStyle)getValue());
		}
	}
	
	public void undo() {
		TableCell cell = (TableCell)getSource();
		
		if( getActionType() == 2 ) {
			// The unboxing assumes execute already ran with action 2. Before that, oldValue is
			// null and this throws a NullPointerException.
			TableCell.assignSpan((TableCell)getSource(), ((Integer)oldValue).intValue());
		} else if( getActionType() == 1 ) {
			TableCell.assignVMerge((TableCell)getSource(), ((Integer)oldValue).intValue());
		} else if( getActionType() == 18 ) {
			TableCell.assignBottomBorder(cell, (LineStyle)oldValue);
		} else if( getActionType() == 15 ) {
			TableCell.assignLeftBorder(cell, (LineStyle)oldValue);
		} else if( getActionType() == 16 ) {
			TableCell.assignRightBorder(cell, (LineStyle)oldValue);
		} else if( getActionType() == 17 ) {
			TableCell.assignTopBorder(cell, (LineStyle)oldValue);
		} else if( getActionType() == 21 ) {
			// The fill is restored through the cell's shape, the same object execute changed.
			cell.getShape().setFillProperties((FillProperties)oldValue);
		} else if( getActionType() == 19 ) {
			TableCell.assignDiagonalDownBorder(cell, (LineStyle)oldValue);
		} else if( getActionType() == 20 ) {
			TableCell.assignDiagonalUpBorder(cell, (LineStyle)oldValue);
		}
	}
	
	/**
	 * Releases the listener of the source cell.
	 */
	public void  detach() {
		((TableCell)getSource()).setListener( (LayoutChangeListener )null );				
	}
}
