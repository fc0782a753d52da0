// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import com.tf.drawing.DrawingContext2;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.util.AngleUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Shows the cursor of the hit region under the mouse: resize (0-7, turned with the shape), rotate
 * (8), move (9, 17), adjust (10-14), crosshair while inserting.
 */
public class DefaultCursorHandler extends MouseMotionAdapter implements HandlerCursors {

	protected DrawingContext2 view;
	protected boolean insertMode;

	public DefaultCursorHandler(DrawingContext2 view) {
		this.view = view;
	}

	public void setInsertMode(boolean insertMode) {
		this.insertMode = insertMode;
	}

	public void mouseMoved(MouseEvent e) {
		Component c = view.getComponent();
		ShapeAttributes attrs = view.getShapeAttributes();
		if (attrs == null) {
			return;
		}
		if (insertMode) {
			c.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		HitInfo hit = attrs.hitTest(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, c));
		int region = hit == null ? -1 : hit.getRegion();
		Cursor cursor = Cursor.getDefaultCursor();
		if (region >= 0 && region <= 7) {
			double angle = AngleUtil.normalize(hit.getController().getShape().getRotation(), 0.0, 360.0);
			cursor = Cursor.getPredefinedCursor(resizeCursorTypes[(region + (int) ((angle + 22.5) / 45)) % 8]);
		} else if (region == 8) {
			cursor = rotateCursor;
		} else if (region == 9 || region == 17) {
			cursor = moveCursor;
		} else if (region >= 10 && region <= 14) {
			cursor = adjustCursor;
		}
		c.setCursor(cursor);
	}
}
