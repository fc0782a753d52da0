package com.tf.show.drawing;

/**
 * Hears of the changes of a table model (cells, rows, grid, bounds) as ActionItems.
 */
public interface LayoutChangeListener {

	void onLayoutChange(ActionItem item);
}
