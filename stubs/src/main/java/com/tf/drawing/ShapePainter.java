// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import com.tf.common.imageutil.ImageEntry;

/** Paints the formats of a shape into an outline given in view pixels. */
public final class ShapePainter {
	private static final Map IMAGES = new WeakHashMap();
	private static final Object NO_IMAGE = new Object();

	/** View pixels per point of the host (twips are the logical unit). */
	public static double pixelsPerPoint(ShapeAttributes host) {
		return host.toViewRect(new Rectangle(0, 0, 2000, 2000)).width / 100.0;
	}

	/** Fills the area with the shape's fill: colour or picture. */
	public static void paintBackground(Graphics2D g, Shape area, DrawingShape shape) {
		FillProperties fill = shape.getFillProperties();
		if (!fill.isFilled()) return;
		BufferedImage img = getPicture(shape, fill.getBlipId());
		if (img != null) {
			drawPicture(g, area, img);
			return;
		}
		Color old = g.getColor();
		g.setColor(fill.getPaintColor(shape));
		g.fill(area);
		g.setColor(old);
	}

	/** Shadow, fill (or picture of a picture frame) and line of the shape. */
	public static void paintShape(Graphics2D g, Shape outline, DrawingShape shape, double pixelsPerPoint) {
		boolean line = ShapeKind.fromShapeType(shape.getShapeType()).isLine();
		LineStyle ls = shape.getLineStyle();
		Color old = g.getColor();
		java.awt.Stroke oldStroke = g.getStroke();
		// the shadow falls from the fill, or from the line of a shape without fill; a shape with neither casts none
		boolean filled = shape.getFillProperties().isFilled() || shape.getShapeType() == 75;
		if (shape.getShadowStyle().isVisible() && (filled || ls.isVisible())) {
			ShadowStyle sh = shape.getShadowStyle();
			Shape s = AffineTransform.getTranslateInstance(sh.getOffsetX() * pixelsPerPoint / 20, sh.getOffsetY() * pixelsPerPoint / 20)
					.createTransformedShape(line || !filled ? ls.getStroke(pixelsPerPoint).createStrokedShape(outline) : outline);
			g.setColor(sh.getColor().getColor(shape));
			g.fill(s);
		}
		if (!line) {
			if (shape.getShapeType() == 75 && !shape.getFillProperties().isFilled()) {
				BufferedImage img = getPicture(shape, shape.getFillProperties().getBlipId());
				if (img != null) drawPicture(g, outline, img);
			} else {
				paintBackground(g, outline, shape);
			}
		}
		if (ls.isVisible() && !(shape instanceof BackgroundShape)) {
			g.setColor(ls.getColor().getColor(shape));
			g.setStroke(ls.getStroke(pixelsPerPoint));
			g.draw(outline);
		}
		g.setColor(old);
		g.setStroke(oldStroke);
	}

	private static void drawPicture(Graphics2D g, Shape area, BufferedImage img) {
		Shape oldClip = g.getClip();
		g.clip(area);
		Rectangle b = area.getBounds();
		g.drawImage(img, b.x, b.y, b.width, b.height, null);
		g.setClip(oldClip);
	}

	/** The decoded picture of the given id of the shape's document, or null. */
	static BufferedImage getPicture(DrawingShape shape, int id) {
		if (id < 0) return null;
		ColorPalette owner = shape.getOwner();
		DrawingDocument doc = owner == null ? null : owner.getDocument();
		FillColor store = doc == null ? null : doc.getDrawingState();
		ImageEntry entry = store == null ? null : store.getImage(id);
		if (entry == null || entry.getData() == null) return null;
		synchronized (IMAGES) {
			Object img = IMAGES.get(entry);
			if (img == null) {
				try {
					img = ImageIO.read(new ByteArrayInputStream(entry.getData()));
				} catch (IOException e) {
					img = null;
				}
				IMAGES.put(entry, img == null ? NO_IMAGE : img);
			}
			return img instanceof BufferedImage ? (BufferedImage) img : null;
		}
	}
}
