/*
 * Picks the mouse cursor for the drawing component on each mouse move. It asks the shape
 * attributes which handle region lies under the pointer and maps that region number to a cursor.
 * Insert mode always shows a crosshair. A missing hit or region -1 restores the default cursor.
 */
package com.tf.show.drawing;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeAttributes;
import com.tf.show.common.ShowCommon;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Determine cursor of the mouse.
 */
@SuppressWarnings("unused")
public class MouseCursorHandler extends com.tf.drawing.handler.DefaultCursorHandler {
	
	public MouseCursorHandler(DrawingContext2 view) {
		super(view);
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseMoved(MouseEvent e) 
	{		
		Component c = view.getComponent();
		ShapeAttributes attrs = view.getShapeAttributes();
		
		// Hit testing needs the event in the drawing component's coordinates, because the event
		// may come from a child component.
		MouseEvent convertedEvent = 
			SwingUtilities.convertMouseEvent((Component)e.getSource(), e, view.getComponent());
		// With no shape attributes there is nothing to test, so the cursor stays as it is.
		if (attrs == null) {
			return;
		}

		if (insertMode){
			c.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}

		// ask attrs to identify the hit region
		HitInfo hinfo = attrs.hitTest(convertedEvent);
		
		// change the cursor image according to the region
		if (hinfo == null || hinfo.getRegion() == -1) {
			view.getComponent().setCursor(java.awt.Cursor.getDefaultCursor());

		} else {
		
			// set a real cursor image at here
			Cursor newCursor = null;
			
			// the choice of cursor is based on the region related to the handle
			switch (hinfo.getRegion()) {
	            // Regions 0 to 7 pick a resize cursor that turns with the shape. For example, a
	            // rotation of 100 degrees gives (int)(100 + 22.5) / 45 = 2 steps, so region 1 uses
	            // entry 3 of resizeCursorTypes, wrapped by the array length.
	            case 0:
	            case 1:
	            case 2:
	            case 3:
	            case 4:
	            case 5:
	            case 6:
	            case 7:
	            	// the angle of shape. 
	            	double angle = hinfo.getController().getShape().getRotation();

	            	// the minimum angle required for changing the angle of a cursor image.
	            	int step  = 45;

	            	int angleSteps = (int)(com.tf.drawing.util.AngleUtil.normalize(angle, 0.0, 360.0) + step / 2.0) / step;
	            	// get the final image about the angle.
	            	int index = (hinfo.getRegion() + angleSteps) % resizeCursorTypes.length;
	                newCursor = Cursor.getPredefinedCursor(resizeCursorTypes[index]);
	                break;

	            case 8:
	                newCursor = rotateCursor;
	                break;

	            case 9:
	                newCursor = moveCursor;
	                break;

	            case 10:
	            case 11:
	            case 12:
	            case 13:
	            case 14:
	                newCursor = adjustCursor; 
	                break;
	                
	            case 15:
	            case 16:
	                newCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	                break;
	                
	            case 17:
	            	 newCursor = moveCursor;
	                break;
	                
	            // In region 18, Shift or Ctrl shows the move cursor; with neither key held, the
	            // text caret cursor shows.
	            case 18:
	                if(convertedEvent.isShiftDown()){
	                    newCursor = moveCursor;
	                }
	                else{
	                    if(convertedEvent.isControlDown()) {
	                    	newCursor = moveCursor;
	                    } else {
	                        newCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
	                    }
	                }
	                break;	                
	                
	            case 20:
	            	newCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
	            	break;
	                
	            case 21:
	            	// Region 21 assumes the controller is a TableBorderTool, and the cast fails
	            	// otherwise.
	            	TableBorderTool tbt = (TableBorderTool)hinfo.getController();
	            	int dragHandle = tbt.getDragHandle();
	            	// for TABLE_ROW_SEP.
	            	if(dragHandle == 0 || dragHandle == 1){
	            		newCursor = ShowCommon.horizontalSplitCursor;
	            	}
	            	// for TABLE_COL_SEP.
	            	else{
	            		newCursor = ShowCommon.verticalSplitCursor;
	            	}
	            	break;
			}
			
			// Any region without a case leaves newCursor null, so the current cursor is kept.
			if(newCursor!=null){
				 view.getComponent().setCursor(newCursor);
			}
		}			
	}
}
