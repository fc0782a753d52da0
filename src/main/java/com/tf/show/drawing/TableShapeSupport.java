package com.tf.show.drawing;

import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;

import java.util.Vector;

/**
 * Helpers for the cells of a table.
 */
public class TableShapeSupport {

	/** The shapes of all cells of the table, row by row. */
	public static IShapeList toShapeList(TableShape table) {
		ShapeList list = new ShapeList();
		Vector rows = table.getRows();
		for (int i = 0; i < rows.size(); i++) {
			Vector cells = ((CellCollection) rows.get(i)).getCells();
			for (int j = 0; j < cells.size(); j++) {
				list.add(((TableCell) cells.get(j)).getShape());
			}
		}
		return list;
	}
}
