package com.tf.show.drawing;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.HitInfo;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MouseAction;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeController;
import com.tf.drawing.handler.DragHandler;
import com.tf.drawing.handler.SelectHandler;
import com.tf.show.ui.slideview.SlideView;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Select handler of the slide editor. A press ends the text editing of the shapes; a press on the
 * text of a shape starts editing it; in a table it edits the cell under the mouse, or drags the
 * border under it (region 21). Tables are resized by their grid.
 */
public class ShapeSelectHandler extends SelectHandler {

	public ShapeSelectHandler(DrawingContext2 view) {
		super(view);
		resizeHandler = new TableResizeHandler();
	}

	/** A press on the view ends the text editing of its shapes: before it is handled, or after it on the frame of the edited one. */
	public void mousePressed(MouseEvent e) {
		ShapeAttributes attrs = view.getShapeAttributes();
		ShapeController framed = null;
		if (attrs != null && view.getColorPalette() != null) {
			IShapeList shapes = view.getColorPalette().getShapeList();
			MouseEvent ev = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, view.getComponent());
			for (int i = 0; i < shapes.size(); i++) {
				ShapeController c = attrs.getShapeView(shapes.get(i));
				// a press on the hatched frame of the edited shape moves it (TextShapeHandles): its editing ends after the hit test
				if (c != null && c.getShape().isSelected() && c.getHandler() != null && c.getHandler().actionFor(ev) == HitInfo.MOVE) {
					framed = c;
					continue;
				}
				endEditing(c);
				if (c instanceof TableBorderTool) {
					Vector rows = ((TableShape) shapes.get(i)).getRows();
					for (int r = 0; r < rows.size(); r++) {
						Vector cells = ((CellCollection) rows.get(r)).getCells();
						for (int k = 0; k < cells.size(); k++) {
							endEditing(((TableBorderTool) c).getShapeView(((TableCell) cells.get(k)).getShape()));
						}
					}
				}
			}
		}
		super.mousePressed(e);
		endEditing(framed);
	}

	/** Selects only the given shape (none for null); the others also lose the cells selected in them. */
	protected void select(DrawingShape shape) {
		((SlideView) view.getShapeAttributes()).unselectOthers(shape);
		super.select(shape);
	}

	private static void endEditing(ShapeController c) {
		EditableTarget t = c == null ? null : c.getEditableTarget();
		if (t != null && t.isEditing()) {
			t.setShown(false);
		}
	}

	protected DragHandler createDragHandler(HitInfo hit) {
		return createDrag(hit, super.createDragHandler(hit));
	}

	/** The drag of the text and table regions of the hit, or the given drag. */
	static DragHandler createDrag(HitInfo hit, DragHandler other) {
		int region = hit.getRegion();
		MouseEvent e = hit.getEvent();
		ShapeController c = hit.getController();
		boolean toggle = e.isShiftDown() || e.isControlDown();
		if (c instanceof TableBorderTool && !MouseAction.isHandleCode(region) && !toggle) {
			TableBorderTool table = (TableBorderTool) c;
			int code = table.startMouseAction(e).getRegion();
			if (code == 21) {
				return new DividerDragHandler();
			}
			if (code == 20) {
				TableCell cell = table.getSelectedCell();
				table.setAnchorCell(cell);
				table.setSelection(null);
				final HitInfo cellHit = new HitInfo(table.getShapeView(cell.getShape()), 20, e);
				if (cellHit.getController().getEditableTarget() instanceof PlaceholderTextView) {
					return new TableDragHandler() {
						public void beginDrag(HitInfo ignored) {
							super.beginDrag(cellHit);
						}
					};
				}
			}
			return other;
		}
		if ((region == HitInfo.TEXT && !toggle || region == HitInfo.TEXT_EDIT) && c != null
				&& c.getEditableTarget() instanceof PlaceholderTextView) {
			return new TableDragHandler();
		}
		return other;
	}
}
