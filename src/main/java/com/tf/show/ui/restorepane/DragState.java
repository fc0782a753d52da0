/*
 * Holds drag tracking for the outline text pane: a mode from the three KIND constants, an anchor
 * point, a drag index and a dragging flag; reset() clears only the flag and anchor.
 */
package com.tf.show.ui.restorepane;

import java.awt.Point;

/**
 * Data object holding the previous mouse event. 
 */
class DragState {
	public static final int KIND_NONE = 0;
	public static final int KIND_MOVE = 1;
	public static final int KIND_SELECT = 2;
	private final OutlineTextPane view;
	
	int mode;

	public Point anchorPoint;

	int dragIndex;

	boolean dragging;

	DragState(OutlineTextPane view) {
		this.view = view;
		
		mode = KIND_NONE;
		dragging = false;
	}

	public void reset() {
		dragging = false;
		anchorPoint = null;
	}

	public void setMode(int kind) {
		mode = kind;
	}
}
