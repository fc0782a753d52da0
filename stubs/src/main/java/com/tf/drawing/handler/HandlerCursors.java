// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.handler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Mouse cursors of the drawing handlers. The rotate and adjust cursors are drawn here; without a
 * screen (or custom cursor support) predefined cursors stand in.
 */
public interface HandlerCursors {

	Cursor selectCursor = Cursor.getDefaultCursor();
	Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	Cursor rotateCursor = create("rotate",
			new Path2D.Double(new Arc2D.Double(6, 6, 20, 20, 90, 270, Arc2D.OPEN)), new int[] { 16, 1, 21, 6, 16, 11 });
	Cursor adjustCursor = create("adjust", new Path2D.Double(), new int[] { 16, 9, 23, 16, 16, 23, 9, 16, 16, 9 });

	/**
	 * Resize cursors of the handle regions 0 to 7, clockwise from the top left corner, so that a
	 * rotation by 45 degrees moves one entry on.
	 */
	int[] resizeCursorTypes = { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
			Cursor.E_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
			Cursor.W_RESIZE_CURSOR };

	/** A 32x32 cursor of the path plus the polyline xy, hot spot in the centre. */
	private static Cursor create(String name, Path2D.Double path, int[] xy) {
		path.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}
		if (!GraphicsEnvironment.isHeadless()) {
			try {
				BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = img.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(Color.WHITE);
				g.setStroke(new BasicStroke(4f));
				g.draw(path);
				g.setColor(Color.BLACK);
				g.setStroke(new BasicStroke(2f));
				g.draw(path);
				g.fill(new Rectangle2D.Double(15, 15, 2, 2));
				g.dispose();
				return Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(16, 16), name);
			} catch (RuntimeException e) {
				// no custom cursor support: fall through
			}
		}
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
}
