// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.DrawingUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Mouse handler of the insert mode: dragging draws a new shape of the chosen type (Shift keeps
 * it square), a click inserts it at a default size. One shape is inserted per setShapeType.
 */
public class InsertHandler extends MouseAdapter {

	/** Size in view pixels of a shape inserted by a click. */
	private static final int DEFAULT_SIZE = 96;

	protected DrawingContext2 view;
	private int shapeType;
	private final Guide guide = new Guide();

	public InsertHandler(DrawingContext2 view) {
		this.view = view;
	}

	/** Chooses the native shape type the next drag inserts; 0 ends the insert mode. */
	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	/** The shape type to insert, 0 when none is pending. */
	public int getShapeType() {
		return shapeType;
	}

	public void mousePressed(MouseEvent e) {
		if (shapeType != 0 && SwingUtilities.isLeftMouseButton(e)) {
			guide.setView(view);
			guide.start(convert(e).getPoint());
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (guide.dragStart != null) {
			guide.finishDrag(convert(e));
		}
	}

	private MouseEvent convert(MouseEvent e) {
		return SwingUtilities.convertMouseEvent((Component) e.getSource(), e, view.getComponent());
	}

	/** The rectangle dragged from p0 to the event, a square with Shift. */
	private static Rectangle frame(Point p0, MouseEvent e) {
		Point p1 = e.getPoint();
		if (e.isShiftDown()) {
			int d = Math.max(Math.abs(p1.x - p0.x), Math.abs(p1.y - p0.y));
			p1 = new Point(p0.x + (p1.x < p0.x ? -d : d), p0.y + (p1.y < p0.y ? -d : d));
		}
		return DrawingUtil.rectangleBetween(p0, p1);
	}

	/** Inserts the shape in the view rectangle r; flipped when dragged against the diagonal. */
	protected void insert(Rectangle r, boolean flipped) {
		ColorPalette palette = view.getColorPalette();
		ShapeAttributes attrs = view.getShapeAttributes();
		if (palette == null || attrs == null) {
			return;
		}
		final DrawingShape shape = palette.createAutoShape(shapeType, true, true);
		shape.setGeometry(palette.createShapeGeometry(attrs.toModelRect(r)));
		if (flipped) {
			shape.setFlipped(true);
		}
		final IShapeList shapes = palette.getShapeList();
		for (int i = 0; i < shapes.size(); i++) {
			shapes.get(i).setSelected(false);
		}
		shapes.add(shape);
		shape.setSelected(true);
		view.getUndoManager().addEdit(new AbstractUndoableEdit() {
			public void undo() {
				super.undo();
				EditableTarget target = view.getShapeAttributes().getShapeView(shape).getEditableTarget();
				if (target != null) {
					target.setShown(false);
				}
				shape.setSelected(false);
				shapes.remove(shape);
				SelectHandler.announce(InsertHandler.this, view, new ShapeList(), 2);
			}

			public void redo() {
				super.redo();
				shapes.add(shape);
				SelectHandler.announce(InsertHandler.this, view, new ShapeList(), 2);
			}
		});
		ShapeList list = new ShapeList();
		list.add(shape);
		SelectHandler.announce(this, view, list, 2);
	}

	private class Guide extends MouseDragHandler {

		void start(Point p) {
			dragStart = p;
			getEditor().getComponent().addMouseMotionListener(this);
		}

		public void showDragGuide(MouseEvent e) {
			setGuide(frame(dragStart, e));
		}

		public void finishDrag(MouseEvent e) {
			Point p0 = dragStart;
			Rectangle r = frame(p0, e);
			super.finishDrag(e);
			boolean flipped = (e.getX() < p0.x) != (e.getY() < p0.y);
			if (r.width < 3 && r.height < 3) {
				r = new Rectangle(p0.x, p0.y, DEFAULT_SIZE, DEFAULT_SIZE);
				flipped = false;
			}
			if (shapeType != 0) {
				insert(r, flipped);
			}
			shapeType = 0;
		}
	}
}
