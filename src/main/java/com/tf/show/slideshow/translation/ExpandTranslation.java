/*
 * Animates a transition by redrawing the previous slide on each frame and copying growing regions
 * of the next slide over it. Both variants split the distance between the top-left corner and the
 * center into frameCount equal steps, then show each composed frame on the target graphics and
 * sleep.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.GeometryUtil;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Transition that reveals the next slide either from the edges inward or from the center outward.
 */

public class ExpandTranslation extends BaseTranslation {

	/**
	 * Keeps the frame timing that BaseTranslation chose from the align mode.
	 */
	public ExpandTranslation(LineStyleRecord transition, BufferedImage previousImage) {
		super(transition, previousImage);
	}

	public BufferedImage render(Graphics g, SlideShowView ssv, Vector shapesToShow) {
		// paint current slide
		Graphics nextGc = nextImage.getGraphics();
		ssv.paintFrame( nextGc , false );
		ssv.paintSlide( nextGc , shapesToShow );

		int fillMode = transition.getFillMode();
		// Fill mode 0 grows a centered rectangle and 1 grows edge strips; any other value draws
		// nothing and returns the untouched frameImage.
		switch (fillMode) {
			case 0:
				contractToCenter(g);
				break;
			case 1:
				expandFromCenter(g);
				break;
		}
		return frameImage;
	}

	/**
	 * Draws growing strips of the next slide along all four edges.
	 */
	void expandFromCenter(Graphics g) {
		Graphics gc = frameImage.getGraphics();

		// The walk runs from the top-left corner to the center, using integer halves of the slide
		// size.
		double totalDistance = GeometryUtil.distance(0, 0, imageWidth / 2, imageHeight / 2);
		double div = totalDistance / frameCount;
		double distance = 0.0;

		// Step i + 1 rather than i, so the first frame already shows some of the next slide and
		// the last frame reaches the full distance; with frameCount 0 the loop never runs.
		for (int i = 0; i < frameCount; i++) {
			// draw previous Image
			gc.drawImage(previousImage, 0, 0, null);

			// draw partial next Images
			distance = div * (i + 1);
			Point2D.Double point = GeometryUtil.pointAlongLine(0, 0, imageWidth / 2, imageHeight / 2, distance);

			// top
			srcX = 0;
			srcY = 0;
			srcWidth = imageWidth;
			// Horizontal strips take their height from the point's y and vertical strips their
			// width from its x, so opposite strips meet once the point reaches the center.
			srcHeight = (int) (point.y);
			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;
			gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);

			// right
			srcX = (int) (imageWidth - point.x);
			srcY = 0;
			srcWidth = (int) (point.x);
			srcHeight = imageHeight;
			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;
			gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);

			// down
			srcX = 0;
			srcY = (int) (imageHeight - point.y);
			srcWidth = imageWidth;
			srcHeight = (int) (point.y);
			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;
			gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);

			// left
			srcX = 0;
			srcY = 0;
			srcWidth = (int) (point.x);
			srcHeight = imageHeight;
			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;
			gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);

			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}

	/**
	 * Draws a centered rectangle of the next slide that grows toward the corners.
	 */
	void contractToCenter(Graphics g) {
		Graphics gc = frameImage.getGraphics();

		// Walks the other way, from the center toward the top-left corner.
		double totalDistance = GeometryUtil.distance(imageWidth / 2, imageHeight / 2, 0, 0);
		double div = totalDistance / frameCount;

		double distance = 0.0;
		for (int i = 0; i < frameCount; i++) {
			/* draw previous Image */
			gc.drawImage(previousImage, 0, 0, null);

			distance = div * (i + 1);
			Point2D.Double point = GeometryUtil.pointAlongLine(imageWidth / 2, imageHeight / 2, 0, 0, distance);

			// The point's offsets become equal margins on every side: for an 800 by 600 slide, a
			// point at (300, 225) gives a 200 by 150 rectangle at (300, 225), and a point at (0,
			// 0) covers the whole slide.
			srcX = (int) (point.x);
			srcY = (int) (point.y);
			srcWidth = (int) (imageWidth - (2 * point.x));
			srcHeight = (int) (imageHeight - (2 * point.y));
			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;
			gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);

			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}
}
