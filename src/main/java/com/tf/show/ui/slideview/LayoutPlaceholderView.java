/*
 * Draws and hit-tests layout placeholder shapes. Shapes whose isSpecialKind is true can also be
 * hit anywhere in their hit area. A shape whose parent attributes are a SlideView is painted
 * against that slide's view rectangle, and inside a ShowEditor it can get a black outline and a
 * centered table or clipart icon.
 */
package com.tf.show.ui.slideview;

import com.tf.common.swing.IconLoader;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeRenderer;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.editor.ShowEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.Icon;

public class LayoutPlaceholderView extends ShapeRenderer {

	public final static String TABLE_ICON_PATH = "/com/tf/show/images/layout/layout_table.png";
	public final static String CLIPART_ICON_PATH = "/com/tf/show/images/layout/layout_clipart.png";
	public final static int ICON_SIZE = 50;

	/**
	 * Both icons are loaded once, when the class loads, scaled to ICON_SIZE square.
	 */
	public static Icon tableIcon = IconLoader.loadIcon(
			TABLE_ICON_PATH, LayoutPlaceholderView.class, ICON_SIZE, ICON_SIZE);
	public static Icon clipartIcon = IconLoader.loadIcon(
			CLIPART_ICON_PATH, LayoutPlaceholderView.class, ICON_SIZE, ICON_SIZE);

	public boolean hitTest(DrawingContext drawingContext, int x, int y) {
		boolean result = super.hitTest(drawingContext, x, y);
		// The hit area is consulted only when the base test misses, and the cast assumes the shape
		// is a ShowAutoShape.
		if (!result) {
			if (((ShowAutoShape) drawingContext.getShape())
					.isSpecialKind()) {
				result = drawingContext.getHitArea().contains(x, y);
			}
		}
		return result;
	}

	public void paintLayoutPlaceholder(Graphics2D g2d,
			DrawingContext drawingContext) {
		ShapeAttributes shapeAttributes = drawingContext.getAttributes();
		ShapeAttributes ping = null;
		if (shapeAttributes != null) {
			ping = shapeAttributes.getParent();
		}
		// Any other parent falls back to the base placeholder painting.
		if (ping != null && ping instanceof SlideView) {
			SlideView slideView = (SlideView) ping;
			super.paint(g2d, drawingContext, slideView
					.toViewRect(new Rectangle(slideView.getPageSize())));

			if (slideView.getEditor() instanceof ShowEditor) {
				ShowAutoShape shape = (ShowAutoShape) drawingContext
						.getShape();
				if (shape.needsRefresh()) {
					// The stroke and color are restored afterwards, so later painting on the same
					// Graphics2D is unaffected.
					Stroke originalStroke = g2d.getStroke();
					Color originalColor = g2d.getColor();
					g2d.setColor(Color.BLACK);
					g2d.setStroke(outlineStroke);
					g2d.draw(drawingContext.getOutline());

					g2d.setStroke(originalStroke);
					g2d.setColor(originalColor);
				}
				if (shape.isLinkedPlaceholder()) {
					Rectangle rect = drawingContext.getBounds();
					// The icon is centered horizontally with its bottom edge at the vertical
					// center: for x 100, width 300, y 40, height 200 it is drawn at (225, 90).
					// Cropped shapes get the table icon, stretched ones the clipart icon, and
					// other shapes none.
					if (shape.isCropped()) {
						tableIcon.paintIcon(null, g2d, rect.x
								+ (rect.width - ICON_SIZE) / 2, rect.y
								+ rect.height / 2 - ICON_SIZE);
					} else if (shape.isStretched()) {
						clipartIcon.paintIcon(null, g2d, rect.x
								+ (rect.width - ICON_SIZE) / 2, rect.y
								+ rect.height / 2 - ICON_SIZE);
					}
				}
			}
		} else {
			super.paintLayoutPlaceholder(g2d, drawingContext);
		}
	}

}
