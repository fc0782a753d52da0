/*
 * Animates a slide change by copying a growing rectangle of the next slide over the previous
 * slide, frame by frame. The constructor picks frameCount from the align mode, with fewer frames
 * when ShowCommon.isWindowsLike() is true. render paints the next slide into nextImage, and the
 * fill mode then picks one of eight loops: four bring a strip in from an edge and four bring a
 * block in from a corner. Each loop composes into frameImage and copies it to g.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.GeometryUtil;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class DirectionalWipeTransition extends BaseTranslation
{
	/**
	 *  
	 * @param transition :transition record
	 * @param lastSlideImage :The last slide snapshot
	 */
	public DirectionalWipeTransition(LineStyleRecord transition, BufferedImage lastSlideImage)
	{
		super(transition, lastSlideImage);
		// Every sleepFrame call below gets this zero delay, so the align mode changes speed only
		// through frameCount.
		this.frameDelay = 0;
		switch(transition.getAlignMode())
		{
			case 0 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 30;
				} else {
					this.frameCount = 50;
				}
				break;
			case 1 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 15;
				} else {
					this.frameCount = 25;
				}
				break;
			case 2 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 10;
				} else {
					this.frameCount = 15;
				}
				break;
			// Any other align mode keeps whatever frameCount already holds.
			default :
				break;
		}
	}
	
	public BufferedImage render(Graphics g, SlideShowView slideShowView, Vector shapes)
	{
		// The next slide is painted first because every wipe below reads its pixels from
		// nextImage.
		Graphics g2 = nextImage.getGraphics();
		slideShowView.paintFrame(g2, false);
		slideShowView.paintSlide(g2, shapes);

		// A fill mode outside 0 to 7 runs no animation, and frameImage is returned as it stood.
		switch(transition.getFillMode())
		{
			case 0 :
				wipeRight(g);
				break;
			case 1 :
				wipeLeft(g);
				break;
			case 2 :
				wipeDown(g);
				break;
			case 3 :
				wipeUp(g);
				break;
			case 4 :
				radialWipeDown(g);
				break;
			case 5 :
				radialWipeLeft(g);
				break;
			case 6 :
				radialWipeUp(g);
				break;
			case 7 :
				radialWipeRight(g);
				break;
		}

		return frameImage;
	}

	/**
	 * Copies the right-most dw columns of the next slide to the left edge, so the new slide enters
	 * from the left. For a width of 600 and 30 frames, dx is 20: the first frame copies columns
	 * 580 to 600 into 0 to 20, and the last copies all 600.
	 */
	void wipeDown(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		float dx = (float) imageWidth / (float) frameCount;
		float dw = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dw = (i + 1) * dx;

			srcX = (int) (imageWidth - dw);
			srcY = 0;
			srcWidth = (int) dw;
			srcHeight = imageHeight;

			dstX = 0;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			// Only the four edge wipes check g for null; with a null g they still build frameImage
			// but show nothing.
			if (g != null)
				g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * The left-most dw columns of the next slide are drawn against the right edge, so it enters
	 * from the right.
	 */
	void wipeRight(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		float dx = (float) imageWidth / (float) frameCount;
		float dw = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dw = (i + 1) * dx;

			srcX = 0;
			srcY = 0;
			srcWidth = (int) dw;
			srcHeight = imageHeight;

			dstX = (int) (imageWidth - dw);
			dstY = 0;
			dstWidth = (int) dw;
			dstHeight = imageHeight;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
			if (g != null)
				g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * Works on rows: the bottom dh rows of the next slide are drawn at the top, so it enters from
	 * the top edge.
	 */
	void wipeUp(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		float dy = (float) imageHeight / (float) frameCount;
		float dh = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dh = (i + 1) * dy;

			srcX = 0;
			srcY = (int) (imageHeight - dh);
			srcWidth = imageWidth;
			srcHeight = (int) dh;

			dstX = 0;
			dstY = 0;
			dstWidth = imageWidth;
			dstHeight = (int) dh;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
			if (g != null)
				g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * The top dh rows of the next slide are drawn at the bottom, so it enters from the bottom
	 * edge.
	 */
	void wipeLeft(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		float dy = (float) imageHeight / (float) frameCount;
		float dh = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dh = (i + 1) * dy;

			srcX = 0;
			srcY = 0;
			srcWidth = imageWidth;
			srcHeight = (int) dh;

			dstX = 0;
			dstY = (int) (imageHeight - dh);
			dstWidth = imageWidth;
			dstHeight = (int) dh;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
			if (g != null)
				g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * The point p returned for the corners (imageWidth, 0) and (0, imageHeight) sets the block
	 * size. The bottom-left dw by dh block of the next slide is drawn from (p.x, 0) to the right
	 * edge, so it stays anchored at the top-right corner.
	 */
	void radialWipeUp(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		double length = GeometryUtil.distance(imageWidth, 0, 0, imageHeight);
		double length_dx = length / (float) frameCount;
		float dw = 0;
		float dh = 0;

		int startX = 0;
		int startY = 0;
		for (int i = 0; i < frameCount; i++)
		{
			startX = 0;
			startY = 0;
			Point2D.Double p = GeometryUtil.pointAlongLine(imageWidth, startY, startX,
				imageHeight, (i + 1) * length_dx);

			dw = (float) (imageWidth - p.x);
			dh = (float) (p.y);

			srcX = 0;
			srcY = (int) (imageHeight - dh);
			srcWidth = (int) dw;
			srcHeight = (int) dh;

			dstX = (int) p.x;
			dstY = 0;
			dstWidth = (int) dw;
			dstHeight = (int) dh;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			// The corner wipes draw to g without a null check, so fill modes 4 to 7 need a
			// non-null g.
			g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * Anchored at the bottom-right corner: the top-left block of the next slide, imageWidth - p.x
	 * wide and imageHeight - p.y tall, is drawn at p.
	 */
	void radialWipeDown(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		double length = GeometryUtil.distance(imageWidth, imageHeight, 0, 0);
		double length_dx = length / (float) frameCount;
		float dw = 0;
		float dh = 0;

		int startX = 0;
		int startY = 0;
		for (int i = 0; i < frameCount; i++)
		{
			startX = 0;
			startY = 0;
			Point2D.Double p = GeometryUtil.pointAlongLine(imageWidth, imageHeight, startX,
				startY, (i + 1) * length_dx);
			dw = (float) (imageWidth - p.x);
			dh = (float) (imageHeight - p.y);

			srcX = 0;
			srcY = 0;
			srcWidth = (int) dw;
			srcHeight = (int) dh;

			dstX = (int) p.x;
			dstY = (int) p.y;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * Anchored at the top-left corner: dw and dh are p's coordinates, and the bottom-right block
	 * of that size is drawn at the origin.
	 */
	void radialWipeRight(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		double length = GeometryUtil.distance(0, 0, imageWidth, imageHeight);
		double length_dx = length / (float) frameCount;
		float dw = 0;
		float dh = 0;

		int startX = 0;
		int startY = 0;
		for (int i = 0; i < frameCount; i++)
		{
			startX = 0;
			startY = 0;
			Point2D.Double p = GeometryUtil.pointAlongLine(startX, startY, imageWidth,
				imageHeight, (i + 1) * length_dx);
			dw = (float) (p.x);
			dh = (float) (p.y);

			srcX = (int) (imageWidth - dw);
			srcY = (int) (imageHeight - dh);
			srcWidth = (int) dw;
			srcHeight = (int) dh;

			dstX = 0;
			dstY = 0;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}

	/**
	 * Anchored at the bottom-left corner: the top-right block, p.x wide and imageHeight - p.y
	 * tall, is drawn starting at (0, p.y).
	 */
	void radialWipeLeft(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		double length = GeometryUtil.distance(0, imageHeight, imageWidth, 0);
		double length_dx = length / (float) frameCount;
		float dw = 0;
		float dh = 0;

		int startX = 0;
		int startY = 0;
		for (int i = 0; i < frameCount; i++)
		{
			startX = 0;
			startY = 0;
			Point2D.Double p = GeometryUtil.pointAlongLine(startX, imageHeight, imageWidth, startY,
				(i + 1) * length_dx);
			dw = (float) (p.x);
			dh = (float) (imageHeight - p.y);

			srcX = (int) (imageWidth - p.x);
			srcY = 0;
			srcWidth = (int) dw;
			srcHeight = (int) dh;

			dstX = 0;
			dstY = (int) p.y;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(previousImage, 0, 0, null);

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}
	}
}
