package com.tf.show.drawing;

import com.tf.drawing.DrawingProperty;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.LineStyle;
import com.tf.show.text.StyledTextDocument;

/**
 * Table cell with a column span, a vertical merge type, six borders and one edge shape per border.
 * When a listener is set, each change is reported to it as a ShapePropertyEdit that carries the
 * previous value, or null when there was none.
 */
public class TableCell implements LayoutChangeListener {

	// table cell properties
	/** Number of columns to span */
	private int span;
	/** Vertical merge type */
	private int vMerge; // START, CONTINUE, END, NONE
	/** Cell border */
	private LineStyle leftBorder;
	private LineStyle rightBorder;
	private LineStyle topBorder;
	private LineStyle bottomBorder;
	private LineStyle diagonalDownBorder;
	private LineStyle diagonalUpBorder;

    private DrawingShape leftEdgeShape = null;
    private DrawingShape rightEdgeShape = null;
    private DrawingShape topEdgeShape = null;
    private DrawingShape bottomEdgeShape = null;
    private DrawingShape diagonalDownShape = null;
    private DrawingShape diagonalUpShape = null;
	private LayoutChangeListener listener;
	
	// ---- AutoShape part ----
	/** The shape for drawing */
	DrawingShape shape = null;

	public TableCell(DrawingShape shape, int span, int vMerge) {
		this.span = span;
		this.shape = shape;
		this.vMerge = vMerge;
	}

	/**
	 * Access method for shape
	 * @return the drawing shape
	 */
	public DrawingShape getShape() {
		return this.shape;
	}

	/**
	 * Access method for the border on the bottom side of the cell.
	 * @return the border
	 */
	public LineStyle getBottomBorder() {
		return this.bottomBorder;
	}

	/**
	 * Setting method for the border on the bottom side of the cell.
	 * @param border the border
	 */
	public void setBottomBorder(LineStyle border) {
		// 18 tags the bottom border in edits. Left, right, top, diagonal down, diagonal up and
		// format use 15, 16, 17, 19, 20 and 21. The old border is copied before it is replaced, so
		// the edit keeps its earlier state.
		if(bottomBorder != null){
			LineStyle oldValue = (LineStyle) bottomBorder.cloneProperty();
			this.bottomBorder = border;
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 18, oldValue));
			}
		} else{
			// With no previous border, the edit gets null as its old value. The edge shape is
			// created only once and shares the cell shape's delegate, so getShape() must not be
			// null here.
			this.bottomBorder = border;
			if(bottomEdgeShape == null){
				bottomEdgeShape = new ShowAutoShape();
				bottomEdgeShape.setDelegate(getShape().getDelegate());				
			}
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 18, null));
			}
		}
	}

	/**
	 * Access method for the border on the left side of the cell.
	 * @return the border
	 */
	public LineStyle getLeftBorder() {
		return this.leftBorder;
	}

	/**
	 * Setting method for the border on the left side of the cell.
	 * @param border the border
	 */
	public void setLeftBorder(LineStyle border) {
		if(leftBorder != null){
			// Despite its name, this is a copy of the border being replaced, sent as the edit's
			// previous value.
			DrawingProperty newValue = leftBorder.cloneProperty();
			this.leftBorder = border;
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 15, newValue));
			}
		} else{
			this.leftBorder = border;
			if(leftEdgeShape == null){
				leftEdgeShape = new ShowAutoShape();
				leftEdgeShape.setDelegate(getShape().getDelegate());				
			}
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 15, null));
			}			
		}
	}

	/**
	 * Access method for the border on the right side of the cell.
	 * @return the border
	 */
	public LineStyle getRightBorder() {
		return this.rightBorder;
	}

	/**
	 * Setting method for the border on the right side of the cell.
	 * @param border the border
	 */
	public void setRightBorder(LineStyle border) {
		if(rightBorder != null){
			DrawingProperty oldValue = this.rightBorder.cloneProperty();
			this.rightBorder = border;
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 16, oldValue));
			}
		} else{
			this.rightBorder = border;
			if(rightEdgeShape == null){
				rightEdgeShape = new ShowAutoShape();
				rightEdgeShape.setDelegate(getShape().getDelegate());				
			}
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 16, null));				
			}			
		}
	}

	/**
	 * Access method for the border on the top side of the cell.
	 * @return the border
	 */
	public LineStyle getTopBorder() {
		return this.topBorder;
	}

	/**
	 * Setting method for the border on the top side of the cell.
	 * @param border the border
	 */
	public void setTopBorder(LineStyle border) {
		if(this.topBorder != null){
			DrawingProperty oldValue = this.topBorder.cloneProperty();
			this.topBorder = border;
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 17, oldValue));
			}
		} else{
			this.topBorder = border;
			if(topEdgeShape == null){
				topEdgeShape = new ShowAutoShape();
				topEdgeShape.setDelegate(getShape().getDelegate());				
			}
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 17, null));
			}			
		}
	}

	/**
	 * Access method for the border on the down direction of diagonal in the cell.
	 * @return the border
	 */
	public LineStyle getDiagonalDownBorder() {
		return this.diagonalDownBorder;
	}

	/**
	 * Setting method for the border on the down direction of diagonal in the cell.
	 * @param border the border
	 */
	public void setDiagonalDownBorder(LineStyle border) {
		if(this.diagonalDownBorder != null){
			DrawingProperty oldValue = this.diagonalDownBorder.cloneProperty();
			this.diagonalDownBorder = border;
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 19, oldValue));
			}
		} else{
			this.diagonalDownBorder = border;
			if(diagonalDownShape == null){
				diagonalDownShape = new ShowAutoShape();
				diagonalDownShape.setDelegate(getShape().getDelegate());				
			}
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 19, null));
			}			
		}
	}

	/**
	 * Access method for the border on the up direction of diagonal in the cell.
	 * @return the border
	 */
	public LineStyle getDiagonalUpBorder() {
		return this.diagonalUpBorder;
	}

	/**
	 * Setting method for the border on the up direction of diagonal in the cell.
	 * @param border the border
	 */
	public void setDiagonalUpBorder(LineStyle border) {
		if(this.diagonalUpBorder != null){
			DrawingProperty oldValue = this.diagonalUpBorder.cloneProperty();
			this.diagonalUpBorder = border;
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 20, oldValue));
			}
		} else{
			this.diagonalUpBorder = border;
			if(diagonalUpShape == null){
				diagonalUpShape = new ShowAutoShape();
				diagonalUpShape.setDelegate(getShape().getDelegate());				
			}
			if(listener != null){
				listener.onLayoutChange(new ShapePropertyEdit(this, 20, null));
			}			
		}
	}

	/**
	 * Access method for the span.
	 * @return number of columns to span
	 */
	public int getSpan() {
		return span;
	}

	/**
	 * Setting method for the span.
	 * @param span number of columns
	 */
	public void setSpan(int span) {
		// The old span is boxed into the edit under code 2 so the change can be reverted. Values
		// are not range-checked.
		int oldSpan = this.span;
		this.span = span;
		if(listener != null){
			listener.onLayoutChange(new ShapePropertyEdit(this, 2, new Integer(oldSpan)));
		}
	}

	/**
	 * Access method for vertical merge type.
	 * @return vertical merge type
	 */
	public int getVMerge() {
		return vMerge;
	}

	/**
	 * Setting method for vertical merge type.
	 * vMerge could be VMERGE_START, VMERGE_CONTINUE, VMERGE_END, or VMERGE_NONE.
	 * @param vMerge vertical merge type
	 */
	public void setVMerge(int vMerge) {
		// Code 1 marks a vertical merge change. Any int is stored, even one outside the
		// DrawingConstants merge values.
		int oldVMerge = this.vMerge;
		this.vMerge = vMerge;
		if(listener != null){
			listener.onLayoutChange(new ShapePropertyEdit(this, 1, new Integer(oldVMerge)));
		}
	}

	/**
	 * Access the bottom boundary shape. 
	 */
	public DrawingShape getBottomEdgeShape(){
		return bottomEdgeShape;
	}
	
	/**
	 * Set the bottom boundary shape for the shape.
	 */
	public void setBottomEdgeShape(DrawingShape shape){
		this.bottomEdgeShape = shape;
	}
	
	/**
	 * Access the left boundary shape. 
	 */
	public DrawingShape getLeftEdgeShape(){
		return leftEdgeShape;
	}

	/**
	 * Set the left boundary shape for the shape.
	 */
	public void setLeftEdgeShape(DrawingShape shape) {
		this.leftEdgeShape = shape;
	}
	
	/**
	 * Access the right boundary shape. 
	 */
	public DrawingShape getRightEdgeShape(){
		return rightEdgeShape;
	}

	/**
	 * Set the right boundary shape for the shape.
	 */
	public void setRightEdgeShape(DrawingShape shape){
		this.rightEdgeShape = shape;
	}

	/**
	 * Access the top boundary shape. 
	 */
	public DrawingShape getTopEdgeShape(){
		return topEdgeShape;
	}

	/**
	 * Set the top boundary shape for the shape.
	 */
	public void setTopEdgeShape(DrawingShape shape){
		this.topEdgeShape = shape;
	}
	
	
	public String toString(){
		String string = "";
		// Text and bounds are optional. Any exception here, such as a text body that is not a
		// TextHolder, is swallowed so span, merge and borders still print.
		try{
			StyledTextDocument doc = ((TextHolder)this.shape.getTextBody()).getText();			
			string += "Text : " + doc.getText(0, doc.getLength()) + ", ";
			string += "Bounds : " +  shape.getGeometry();	
		} catch (Exception e){
		}
		
		string += "Span : " + span;		
		// A vMerge outside the four known values adds nothing to the string.
		switch (vMerge){
			case DrawingConstants.NONE: 
				string += " vMerge : VMERGE_NONE"; break;
			case DrawingConstants.START: 
				string += " vMerge : VMERGE_START"; break;
			case DrawingConstants.CONTINUE:	
				string += " vMerge : VMERGE_CONTINUE"; break;
			case DrawingConstants.END: 
				string += " vMerge : VMERGE_END"; break;
		}  
		if (leftBorder != null) {
			string += "Left : " + leftBorder.getColor() + " Stroke : " + leftBorder.getStroke();
		} else {
			string += "Left : null";			
		}
		
		if (rightBorder != null) {
			string += " ,Right : " + rightBorder.getColor() + " Stroke : " + rightBorder.getStroke();
		} else {
			string += "Right : null";			
		}
		
		if (topBorder != null) {
			string += " ,Top : " + topBorder.getColor() + " Stroke : " + topBorder.getStroke();
		} else {
			string += "Top : null";			
		}
		
		if (bottomBorder != null) {
			string += " ,Bottom : " + bottomBorder.getColor() + " Stroke : " + bottomBorder.getStroke();
		} else {
			string += "Bottom : null";			
		}
		
		return string;
	}
	
	/**
	 * The copy has no listener, so the border setters below fire no edits. For each non-null
	 * border they create a fresh edge shape, which is then replaced by a clone of this cell's edge
	 * shape where one exists.
	 */
	public TableCell copy() {
		// shape
		DrawingShape copyShape = getShape().deepCopy();
		TableCell copy = new TableCell(copyShape, span, vMerge);

		// leftBorder
		if (leftBorder != null) {
			copy.setLeftBorder((LineStyle)leftBorder.cloneProperty());
		}
		// rightBorder
		if (rightBorder != null) {
			copy.setRightBorder((LineStyle)rightBorder.cloneProperty());
		}
		// topBorder
		if (topBorder != null) {
			copy.setTopBorder((LineStyle)topBorder.cloneProperty());
		}
		// bottomBorder
		if (bottomBorder != null) {
			copy.setBottomBorder((LineStyle)bottomBorder.cloneProperty());
		}
		// diagonalDownBorder
		if (diagonalDownBorder != null) {
			copy.setDiagonalDownBorder((LineStyle)diagonalDownBorder.cloneProperty());
		}
		// diagonalUpBorder
		if (diagonalUpBorder != null) {
			copy.setDiagonalUpBorder((LineStyle)diagonalUpBorder.cloneProperty());
		}
		
		if(leftEdgeShape != null){
			copy.setLeftEdgeShape(leftEdgeShape.deepCopy());
		}
		if(rightEdgeShape != null){
			copy.setRightEdgeShape(rightEdgeShape.deepCopy());
		}
		if(topEdgeShape != null){
			copy.setTopEdgeShape(topEdgeShape.deepCopy());
		}
		if(bottomEdgeShape != null){
			copy.setBottomEdgeShape(bottomEdgeShape.deepCopy());
		}
		if(diagonalDownShape != null){
			copy.setDiagonalDownShape(diagonalDownShape.deepCopy());
		}
		if(diagonalUpShape != null){
			copy.setDiagonalUpShape(diagonalUpShape.deepCopy());
		}		
		
		return copy;
	}

	public DrawingShape getDiagonalDownShape() {
		// With no diagonal shape of its own, this falls back to the first non-null of the top,
		// bottom, left and right edge shapes. It returns null only when all five are null.
		if(diagonalDownShape == null){
			if(topEdgeShape != null) return topEdgeShape;
			if(bottomEdgeShape != null) return bottomEdgeShape;
			if(leftEdgeShape != null) return leftEdgeShape;
			if(rightEdgeShape != null) return rightEdgeShape;
		}
		
		return diagonalDownShape;
	}

	public void setDiagonalDownShape(DrawingShape diagonalDownShape) {
		this.diagonalDownShape = diagonalDownShape;
	}

	public DrawingShape getDiagonalUpShape() {
		// Same fallback order as the diagonal-down shape: top, bottom, left, right.
		if(diagonalUpShape == null){
			if(topEdgeShape != null) return topEdgeShape;
			if(bottomEdgeShape != null) return bottomEdgeShape;
			if(leftEdgeShape != null) return leftEdgeShape;
			if(rightEdgeShape != null) return rightEdgeShape;
		}
		return diagonalUpShape;
	}

	public void setDiagonalUpShape(DrawingShape diagonalUpShape) {
		this.diagonalUpShape = diagonalUpShape;
	}
	
	
	public FillProperties getFormat(){
		return getShape().getFillProperties();
	}
	
	public void applyFormat(FillProperties newValue){
		// The current format is cloned before it is replaced, so the edit under code 21 can
		// restore it. The shape must already have a format.
		DrawingProperty oldValue = getShape().getFillProperties().cloneProperty();
		getShape().setFillProperties(newValue);
		if(listener != null){
			listener.onLayoutChange(new ShapePropertyEdit(this, 21, oldValue));
		}
	}

	/**
	 * Forwards the edit to this cell's own listener. This throws NullPointerException if no
	 * listener has been set.
	 */
	public void onLayoutChange(ActionItem edit) {
		listener.onLayoutChange(edit);		
	}

	// Setters that do not tell the listener, for undo and redo of the recorded changes.

	static void assignSpan(TableCell cell, int span) {
		cell.span = span;
	}

	static void assignVMerge(TableCell cell, int vMerge) {
		cell.vMerge = vMerge;
	}

	static void assignLeftBorder(TableCell cell, LineStyle border) {
		cell.leftBorder = border;
	}

	static void assignRightBorder(TableCell cell, LineStyle border) {
		cell.rightBorder = border;
	}

	static void assignTopBorder(TableCell cell, LineStyle border) {
		cell.topBorder = border;
	}

	static void assignBottomBorder(TableCell cell, LineStyle border) {
		cell.bottomBorder = border;
	}

	static void assignDiagonalDownBorder(TableCell cell, LineStyle border) {
		cell.diagonalDownBorder = border;
	}

	static void assignDiagonalUpBorder(TableCell cell, LineStyle border) {
		cell.diagonalUpBorder = border;
	}

	public LayoutChangeListener getListener() {
		return listener;
	}

	public void setListener(LayoutChangeListener listener) {
		this.listener = listener;
	}

	/**
	 *
	 * Checks if the cell is merging vertically.
	 * 
	 * @return true if the cell merges vertically; false if not.
	 */
	public boolean isVerticallyMerged(){
		// Only the CONTINUE and END parts of a vertical merge count. The START cell and NONE
		// return false.
		return getVMerge() == DrawingConstants.CONTINUE ||
			   getVMerge() == DrawingConstants.END;
	}
}
