package com.tf.show.drawing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for the cells selected by dragging over a table.
 */
public class RubberBandSelectionHandler {

	/** The cells, in their order, leaving out cells whose shape an earlier cell has (merged cells). */
	public static List uniqueByShape(Collection cells) {
		List result = new ArrayList();
		IdentityHashMap seen = new IdentityHashMap();
		for (Iterator it = cells.iterator(); it.hasNext();) {
			TableCell cell = (TableCell) it.next();
			if (seen.put(cell.getShape(), cell) == null) {
				result.add(cell);
			}
		}
		return result;
	}
}
