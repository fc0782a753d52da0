/*
 * Opens or closes the next slide over the previous one with bands that grow outward from the
 * centre or inward from the edges, in rows or columns by fill mode. The constructor fixes
 * frameDelay at 0 and picks frameCount by align mode. Each frame redraws the previous slide into
 * frameImage, overlays the bands from nextImage at the same position, and copies the frame to g.
 * No sleepFrame call is made.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class SplitTransition extends BaseTranslation
{
	/**
	 *  
	 * @param transition :transition record
	 * @param lastSlideImage :The last slide snapshot
	 */
	public SplitTransition(LineStyleRecord transition, BufferedImage lastSlideImage)
	{
		super(transition, lastSlideImage);
		this.frameDelay = 0;
		switch(transition.getAlignMode())
		{
			case 0 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 15;
				} else {
					this.frameCount = 40;
				}
				break;
			case 1 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 15;
				} else {
					this.frameCount = 27;
				}
				break;
			case 2 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 15;
				} else {
					this.frameCount = 22;
				}
				break;
			default :
				break;
		}
	}
	
	public BufferedImage render(Graphics g, SlideShowView slideShowView, Vector shapes)
	{
		Graphics g2 = nextImage.getGraphics();
		slideShowView.paintFrame(g2, false);
		slideShowView.paintSlide(g2, shapes);

		// Fill modes outside 0 to 3 leave frameImage as it was.
		switch(transition.getFillMode())
		{
			case 0 :
				drawCenterBarsOpen(g);
				break;
			case 1 :
				drawEdgeBarsClose(g);
				break;
			case 2 :
				drawHorizontalCenterOpen(g);
				break;
			case 3 :
				drawHorizontalEdgeClose(g);
				break;
		}

		return frameImage;
	}
	
	void drawCenterBarsOpen(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();
		// Each frame widens the centred band by 2 * dy rows. With a height of 600 and 15 frames,
		// dy is 20, so the first band spans rows 280 to 320 and the last spans all 600.
		float dy = (float) imageHeight / 2 / (float) frameCount;
		float dh = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dh = (i + 1) * dy;

			g2.drawImage(previousImage, 0, 0, null);

			srcX = 0;
			// imageHeight / 2 is integer division, so an odd height sets the band half a row high.
			// For a height of 601, the last frame's -0.5 truncates to 0.
			srcY = (int) (imageHeight / 2 - dh);
			srcWidth = imageWidth;
			srcHeight = (int) (2 * dh);

			dstX = 0;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);
		}
	}
	
	void drawEdgeBarsClose(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();
		float dy = (float) imageHeight / 2 / (float) frameCount;
		float dh = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dh = (i + 1) * dy;

			g2.drawImage(previousImage, 0, 0, null);

			srcX = 0;
			srcY = 0;
			srcWidth = imageWidth;
			// The top band is two rows taller than dh, so on the last frame it reaches past the
			// middle and overlaps the bottom band.
			srcHeight = (int) dh + 2;

			dstX = 0;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			srcX = 0;
			srcY = (int) (imageHeight - dh);
			srcWidth = imageWidth;
			// Height is taken from srcY, so the bottom band always ends exactly at the bottom edge
			// despite truncation.
			srcHeight = imageHeight - srcY;

			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);
		}
	}
	
	/**
	 * Column form of drawCenterBarsOpen: a centred band of 2 * dw columns widens until it spans
	 * the slide.
	 */
	void drawHorizontalCenterOpen(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();
		float dx = (float) imageWidth / 2 / (float) frameCount;
		float dw = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dw = (i + 1) * dx;

			g2.drawImage(previousImage, 0, 0, null);

			srcX = (int) (imageWidth / 2 - dw);
			srcY = 0;
			srcWidth = (int) (2 * dw);
			srcHeight = imageHeight;

			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);
		}
	}
	
	/**
	 * Column form of drawEdgeBarsClose: left and right bands grow inward without the two-row
	 * overlap. The right band's width is taken from srcX, so it meets the right edge.
	 */
	void drawHorizontalEdgeClose(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();
		float dx = (float) imageWidth / 2 / (float) frameCount;
		float dw = 0;
		for (int i = 0; i < frameCount; i++)
		{
			dw = (i + 1) * dx;

			g2.drawImage(previousImage, 0, 0, null);

			srcX = 0;
			srcY = 0;
			srcWidth = (int) dw;
			srcHeight = imageHeight;

			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			srcX = (int) (imageWidth - dw);
			srcY = 0;
			srcWidth = imageWidth - srcX;
			srcHeight = imageHeight;

			dstX = srcX;
			dstY = srcY;
			dstWidth = srcWidth;
			dstHeight = srcHeight;

			g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
				dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);

			g.drawImage(frameImage, 0, 0, null);
		}
	}
}
