/*
 * Applies a fill colour picked in a colour chooser to the shapes selected in the active editor.
 * The handler walks from the presentation to the active drawing context, then its palette, the
 * palette's shape list and that list's selection, and returns silently if any link is null. One
 * FillProperties built from the chooser and the current drawing state is applied inside a single
 * begin/end change on the change tracker. It then records an undo edit and resets the chooser.
 * fillShape narrows a lone selected table to its selected cells, and fillList assigns the fill
 * shape by shape.
 */
package com.tf.show.action.drawing;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.IShapeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.FillProperties;
import com.tf.drawing.FillColor;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.util.ColorUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingDocument;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableUtils;

import java.awt.event.ActionEvent;

public class FillColorAction
extends ShowAction {
	
	
	public void actionPerformed(ActionEvent e) {
		Presentation pDoc = findShowWindow(e);
		DrawingContext2 dc = pDoc.getDocumentViewPane().getActiveEditor();
		final ColorPalette palette = dc.getColorPalette();
		if (null == palette) {
			return;
		}
		
		final IShapeList container = palette.getShapeList();
		if (null == container) {
			return;
		}
		final ShapeList list = container.getSelectedShapes();
		if (null == list) {
			return;
		}
		// Only a TFColorChooser source leads to any change; an event from any other source ends
		// the handler with nothing done.
		if (e.getSource() instanceof TFColorChooser) {
			TFColorChooser chooser = (TFColorChooser) e.getSource();
			
			final DrawingDocument fill = palette.getDocument();
			FillColor curColor = null;
			if (null != fill) {
				curColor = fill.getDrawingState();
			}
			FillProperties newColor = new FillProperties(false);
			newColor.setModified(true);
			ColorUtil.applyFillProperties(newColor, chooser, curColor, dc);
			
			// the fill changes are applied between begin and end of one change
			dc.getChangeTracker().beginChange();
			// When the selection is exactly one table, the fill goes to the table's selected
			// cells, reached through its view, rather than to the table shape itself.
			if (list.size() == 1 && list.get(0) instanceof TableShape) {
				final TableShape tableShape = (TableShape) list.get(0);
				ShapeAttributes attr = dc.getShapeAttributes();
				fillShape(tableShape, attr, newColor);
			} else {
				fillList(list, newColor);
				
			}
			dc.getChangeTracker().endChange();
			dc.getChangeTracker().fireChanged();
			
			dc.getUndoManager().addEdit(new ColorChangeTask(this, palette, list, 2));
			ColorUtil.resetChooser(chooser);
		}
	}
	
	/**
	 * Shapes that ShapeUtil reports as not fillable are skipped; an empty list changes nothing.
	 */
	private final static void fillList(IShapeList local, final FillProperties property) {
		for (int i = 0; i < local.size(); i++) {
			final DrawingShape shape = local.get(i);
			if (!ShapeUtil.isFillable(shape)) {
				continue;
			}
			// A shape that already has a fill property receives the given instance directly, and
			// any other shape receives the result of cloneProperty.
			if(shape.hasProperty(DrawingShape.FILL_KEY)) {
				shape.setFillProperties(property);
			}
			else {
				shape.setFillProperties((FillProperties) property.cloneProperty());
			}
		}
	}
	
	private final static void fillShape(final TableShape tableShape, final ShapeAttributes attr, final FillProperties property) {
		final TableBorderTool table = (TableBorderTool)attr.getShapeView(tableShape);
		final IShapeList selList = TableUtils.getSelectedShapes(table);
		fillList(selList, property);
	}
}
