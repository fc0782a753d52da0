// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.event.MouseEvent;

/**
 * What lies under the mouse: the view and a region code. Codes: -1 nothing, 0 to 7 resize handles
 * clockwise from the top left (0 top left, 1 top, 2 top right, ..., 7 left), 8 rotate handle,
 * 9 inside the shape, 10 to 14 adjust handles, 15 and 16 the start and end of a line, 17 on the
 * outline, 18 over the text of a shape, 20 in text being edited, 21 a table border, 22 a slide
 * link, 23 a web link.
 */
public class HitInfo implements Cloneable {
	public static final int NONE = -1;
	public static final int ROTATE = 8;
	public static final int MOVE = 9;
	public static final int ADJUST = 10;
	public static final int LINE_START = 15;
	public static final int LINE_END = 16;
	public static final int OUTLINE = 17;
	public static final int TEXT = 18;
	public static final int TEXT_EDIT = 20;

	protected ShapeController controller;
	protected int region;
	protected MouseEvent event;

	public HitInfo(ShapeController controller, int region, MouseEvent event) {
		this.controller = controller;
		this.region = region;
		this.event = event;
	}

	public ShapeController getController() {
		return controller;
	}

	public int getRegion() {
		return region;
	}

	public MouseEvent getEvent() {
		return event;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
