// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.HitInfo;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * One drag gesture started on a hit region: begun on the press, finished on the release. A
 * handler follows the mouse itself (as a motion listener of the view component) between the two.
 */
public interface DragHandler {

	void setView(DrawingContext2 view);

	void beginDrag(HitInfo hit);

	/** Paints the drag feedback while the view repaints. */
	void paint(Graphics2D g);

	void finishDrag(MouseEvent e);

	/** Drops the drag without applying it. */
	void reset();
}
