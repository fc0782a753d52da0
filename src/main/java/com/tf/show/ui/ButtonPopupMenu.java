/*
 * Drops a table size picker down from a toolbar button and inserts a table of the chosen size into
 * the current slide. A press on the button toggles the popup, and while the button stays pressed
 * with the popup open, drags over the button are converted to picker coordinates and dispatched to
 * the picker. pressX and pressY hold the chosen cell and are set from outside through the static
 * accessors. A double-click release then builds a TableShape with one more row and column than
 * those indices, posts it as one undo entry and toggles the popup closed.
 */
package com.tf.show.ui;

import com.tf.common.control.BasePopupMenu;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableShape;
import com.tf.show.ui.slideview.SlideView;
import com.tf.show.undo.ShowCompoundEdit;
import com.tf.show.undo.edit.ShapeDrawingEdit;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class ButtonPopupMenu extends BasePopupMenu
{
	private JButton button;

	/**
	 * The only component added to this menu; it is created once in the constructor and has its
	 * label and size reset on every show and hide.
	 */
	private TablePicker popup;

	// Listener used to handle the popup request
	private MouseListener pressListener;
	// Listener used to handle drag events
	private MouseMotionListener motionListener;

	// True if the button is currently being pressed 
	private boolean pressed;
	// Click count of the last press
	private int clickCount;

	public static int ACTION_OPEN = 0;
	public static int ACTION_CLOSE = 1;

	/**
	 * Column and row index of the chosen picker cell, with -1 meaning no cell is chosen;
	 * insertSizedDrawing needs both set, otherwise it only toggles the popup.
	 */
	private int pressX = -1;
	private int pressY = -1;
	private Presentation presentation;
	
	/**
	 * Construct a new ButtonPopupMenu instance attached to the specified button.
	 */
	public ButtonPopupMenu(JButton button, Presentation presentation) 
	{
		this.button = button;
		// Copies the doNotCancelPopup marker that a new JComboBox carries onto the button. The
		// look and feel checks this marker when a press lands outside an open popup, so a press on
		// the button does not close the popup by itself, and the press and release handlers decide
		// what happens.
		Object property = new JComboBox().getClientProperty("doNotCancelPopup");
		this.button.putClientProperty("doNotCancelPopup", property);
		setInvoker(button);
		setBorder(BorderFactory.createEmptyBorder());
		popup = createPopup();
		add(popup);

		// Install the listener
		this.button.addMouseListener(getPressListener());
		this.button.addMouseMotionListener(getMotionListener());
		this.presentation = presentation;
	}

	private TablePicker createPopup() 
	{
		TablePicker popup = new TablePicker(this, this);
		return popup;
	}

	//  Returns the PressListener
	private MouseListener getPressListener() 
	{
		if (pressListener == null) 
		{
			pressListener = createMouseListener();
		}
		return pressListener;
	}

	//  Returns the DragListener
	private MouseMotionListener getMotionListener() 
	{
		if (motionListener == null) 
		{
			motionListener = createMotionListener();
		}
		return motionListener;
	}

	/**
	 * Returns a mouse listener for the given button
	 * @return a mouse listener
	 */
	protected MouseListener createMouseListener() 
	{
		return new ButtonPressAdapter();
	}

	/**
	 * Returns a mouse motion listener for the given button
	 * @return a mose motion listener
	 */
	protected MouseMotionListener createMotionListener() 
	{
		return new DragScrollListener();
	}

	/**
	 * Sizes come from a 9600 by 6400 span split evenly over the cells, with rows at least 815
	 * high, placed at 2400, 2200. For example, choosing cell x=3, y=2 gives 4 columns of 9600/4 =
	 * 2400 and 3 rows of 6400/3 = 2133; 10 rows would give 640, which is raised to 815.
	 */
	private void insertSizedDrawing()
	{
		int docId = presentation.getDocumentViewPane().getViewMode();
		ShowViewPanel viewPanel = presentation.getDocumentViewPane().getCurrentEditor();
		
		if (pressY != -1 && pressX != -1)
		{
			int rowCount = pressY + 1;
			int columnCount = pressX + 1;

			int x = 100 * 24;
			int y = 2200;

			int columnWidth = 96 * 100 / columnCount;
			int rowHeight = 64 * 100 / rowCount > 815 ? 64 * 100 / rowCount : 815;
			
			SlideView current = presentation.getDocumentViewPane().getActiveEditor().getCurrentSlideView();
			SlideShapeBase currentSlide = current.getSlide();

			TableShape shape = new TableShape(currentSlide, rowCount, columnCount, x, y, rowHeight, columnWidth);
			shape.loadShapes(currentSlide);

			// Undo
			ShowCompoundEdit cEdit = new ShowCompoundEdit(docId, viewPanel);
			// The drawing edit goes into the compound edit, which is ended only after the shape
			// has been added and selected and is then posted as a single undo entry.
			ShapeDrawingEdit sEdit = new ShapeDrawingEdit(docId, viewPanel, currentSlide);
			cEdit.addEdit(sEdit);
			sEdit.setDrawing(shape);
			
			// The slide's id counter is advanced first, so the new shape takes the incremented
			// value as its id.
			currentSlide.incrementId();
			shape.setShapeId((long)currentSlide.getShapeId());
			
			// The shape joins the slide's list and getPageShapes runs before getShapeView looks up
			// its view, which is cast to TableBorderTool to select the first cell.
			currentSlide.getShapeList().add(shape);

			current.getPageShapes();
			shape.setSelected(true);
			
			cEdit.end();
			presentation.getDocumentViewPane().postUndo(cEdit);
			
			((TableBorderTool)current.getShapeView(shape)).selectFirstCell();

			// 도형의 색상 변경
			ColorChangeTask ckTask = new ColorChangeTask(this, currentSlide, 4);
			presentation.getDocumentViewPane().execute(ckTask);
		}
		
		// Runs whether or not a cell was chosen. Reached from a double-click release while the
		// popup is open, it hides the popup.
		toggle();
	}

	public void toggle() 
	{
		if (isVisible()) 
		{
			hide();
		} 
		else 
		{
			show();
		}
	}

	public void show() 
	{
		// The picker is reset before the location is computed, so every opening starts from a
		// reset picker.
		popup.resetLabel();
		popup.updateSize();

		Point itemLocation = computePopupLocation();	
		show(button, itemLocation.x, itemLocation.y);
	}

	public void hide() 
	{
		popup.resetLabel();
    	popup.updateSize();

		setVisible(false);
		// We kill the menu selection, similar to JButton
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/**
	 * Copies the event but translates its point from the source component into picker coordinates;
	 * the source stays the original component and all other fields are carried over unchanged.
	 */
	private MouseEvent convertEvent(MouseEvent event) 
	{
		Point eventPoint = event.getPoint();
		eventPoint = SwingUtilities.convertPoint(
				(Component)event.getSource(),
				eventPoint,
				popup);
		MouseEvent newEvent = new MouseEvent(
				(Component)event.getSource(),
				event.getID(),
				event.getWhen(),
				event.getModifiers(),
				eventPoint.x,
				eventPoint.y,
				event.getClickCount(),
				event.isPopupTrigger()
		);
		return newEvent;
	}

	/**
	 * Opens the popup 3 pixels left of the button and just below it: a preferred height of 24 and
	 * a bottom inset of 2 give (-3, 26).
	 */
	private Point computePopupLocation() 
	{
		Insets insets = getInsets();
		int x = -1*3;
		int y = button.getPreferredSize().height + insets.bottom;
		return new Point(x, y);
	}

	// state of the popup, as its picker and listeners read and set it //////////////////
	static JButton getButton(ButtonPopupMenu menu) {
		return menu.button;
	}

	static TablePicker getPopup(ButtonPopupMenu menu) {
		return menu.popup;
	}

	static boolean isPressed(ButtonPopupMenu menu) {
		return menu.pressed;
	}

	static void setPressed(ButtonPopupMenu menu, boolean pressed) {
		menu.pressed = pressed;
	}

	static int getClickCount(ButtonPopupMenu menu) {
		return menu.clickCount;
	}

	static void setClickCount(ButtonPopupMenu menu, int clickCount) {
		menu.clickCount = clickCount;
	}

	static int getPressX(ButtonPopupMenu menu) {
		return menu.pressX;
	}

	static void setPressX(ButtonPopupMenu menu, int x) {
		menu.pressX = x;
	}

	static int getPressY(ButtonPopupMenu menu) {
		return menu.pressY;
	}

	static void setPressY(ButtonPopupMenu menu, int y) {
		menu.pressY = y;
	}

	static void insertSizedDrawing(ButtonPopupMenu menu) {
		menu.insertSizedDrawing();
	}

	static MouseEvent convertEvent(ButtonPopupMenu menu, MouseEvent event) {
		return menu.convertEvent(event);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// PressAdapter
	/////////////////////////////////////////////////////////////////////////////////////
	private class ButtonPressAdapter extends MouseAdapter 
	{
		/**
		 * If the popup is hidden, the press shows it and clears pressed, so drags in that same
		 * gesture are not forwarded. If the popup is already open, pressed stays true until
		 * release, which lets drags reach the picker.
		 */
		public void mousePressed(MouseEvent event) 
		{
			if(button.isEnabled())
			{
				clickCount = event.getClickCount();
				pressed = true;
	
				if (!button.hasFocus()) 
					button.requestFocus();
				if (pressed && !ButtonPopupMenu.this.isVisible()) 
				{
					pressed = false;
					toggle();
				}
			}
		}

		public void mouseReleased(MouseEvent event)
		{
			if(button.isEnabled())
			{
				// Uses the click count saved at press; on the second click of a double click the
				// popup is open, so insertSizedDrawing inserts the table and then hides the popup.
				if (clickCount == 2) 
				{
					MenuSelectionManager.defaultManager().clearSelectedPath();
					insertSizedDrawing();
				}
	
				pressed = false;
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// DragListener
	/////////////////////////////////////////////////////////////////////////////////////
	private class DragScrollListener extends MouseMotionAdapter
	{
		public void mouseDragged(MouseEvent event) 
		{
			if (button.isEnabled() && pressed) 
			{
				Component src = (Component) event.getSource();
				// Events whose source is already the picker are not dispatched to it a second
				// time.
				if (src != popup) 
				{
					MouseEvent newEvent = convertEvent(event);
					popup.dispatchEvent(newEvent);
				}      
			}
		}
	}
}
