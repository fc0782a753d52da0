/*
 * Declares a drag gesture contract holding an anchor point and an ordered item list, with idle (0)
 * and active (1) state constants.
 */
package com.tf.show.ui;

import java.awt.Point;
import java.util.LinkedList;

public interface DragHandler {
	static final int STATE_IDLE = 0;
	static final int STATE_ACTIVE = 1;
	
	void setAnchor(Point anchor);
	int getCount();
	void finish();
	int size();
	void insert(Object item, int index);
	void clear();
	LinkedList getItems();
	void setItems(LinkedList items);
}
