/*
 * Drags a placeholder by passing mouse motion to its text editor. beginDrag marks the target as
 * dragging and makes its top-level shape the only selection. It posts a colour-change task, caches
 * the editor and starts listening to the component's motion. finishDrag and reset undo that
 * registration.
 */
package com.tf.show.drawing;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeController;
import com.tf.drawing.ShapeList;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.handler.DragHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Handle mouse events for dragging a placeholder by forwarding them to its text editor.
 */
public class TableDragHandler implements DragHandler, MouseMotionListener {

    /** current view */
    private DrawingContext2 context;
    private TextEditorPane editor;

    public DrawingContext2 getView() {
        return context;
    }

    public void setView(DrawingContext2 v) {
        context = v;
    }

    public void beginDrag(HitInfo i_hinfo) 
    {
        // get the control of selected object for dragging
        ShapeController control = i_hinfo.getController();
        control.getEditableTarget().setDragging(true);

        control.getEditableTarget().setDragStart(i_hinfo.getEvent().getPoint());

        DrawingShape dshape = control.getShape();
        
		DrawingShape wrapper = DrawingUtil.getTopLevelShape(dshape);
	// unselect the other shapes.
	ShapeList targetlist = 	((SlideView)this.getView().getShapeAttributes()).unselectOthers(dshape);
	if (!wrapper.isSelected()) { 
		wrapper.setSelected(true); 
		targetlist.add(wrapper);
	}

        // The colour-change task is posted only when some shape changed selection.
        if(targetlist.size() != 0) {
 	        ColorChangeTask task =
 	            new ColorChangeTask(this, getView().getColorPalette(), 
 	                targetlist, 1);
 	        getView().getTaskQueue().post(task);	
        }
        
        // This assumes the editable target is a PlaceholderTextView, and the cast fails otherwise.
        editor = ((PlaceholderTextView)i_hinfo.getController().getEditableTarget()).getTextEditorPane();
        getView().getComponent().addMouseMotionListener(this);
    }
	
	/**
	 * Nothing is painted while dragging.
	 */
	public void paint(Graphics2D g) {
	}
	
	public void finishDrag(MouseEvent e) {
		if(editor != null)
			editor.refreshToolbarState();
		
		reset();
	}
	
	
	public void reset() 
	{
		// The listener must be removed before context is cleared, because getView() reads context.
		getView().getComponent().removeMouseMotionListener(this);
		
		context = null;
		editor = null;
	}

	public void mouseDragged(MouseEvent e) 
	{
		// The editor expects its own coordinates, so the event is converted from its source into
		// the editor first.
		MouseEvent me = SwingUtilities.convertMouseEvent(
				(Component) e.getSource(), e, editor);

		// 현재 EditText에게 전달한다.
		editor.forwardMouseMotion(me);
	}

	public void mouseMoved(MouseEvent e) {
		
	}

}
