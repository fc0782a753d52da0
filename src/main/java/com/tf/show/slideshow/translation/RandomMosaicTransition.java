/*
 * Reveals the next slide in square blocks placed at random over the previous slide, then shows the
 * whole next slide in a closing frame. The block side comes from the image area, each frame draws
 * more blocks than the last, and no delay is inserted between frames.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.Vector;

public class RandomMosaicTransition extends BaseTranslation
{
	/**
	 *  
	 * @param transition :transition record
	 * @param lastSlideImage :The last slide snapshot
	 */
	public RandomMosaicTransition(LineStyleRecord transition, BufferedImage lastSlideImage)
	{
		super(transition, lastSlideImage);
		switch(transition.getAlignMode())
		{
			case 0 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 7;
				} else {
					this.frameCount = 35;
				}
				break;
			case 1 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 7;
				} else {
					this.frameCount = 25;
				}
				break;
			case 2 :
				if (ShowCommon.isWindowsLike()) {
					this.frameCount = 7;
				} else {
					this.frameCount = 15;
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

		drawRandomBlocks(g);

		return frameImage;
	}

	void drawRandomBlocks(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		double square = 2000;
		if (ShowCommon.isWindowsLike()) {
			square = 500;
		}
		
		// Block side is truncated and held between 1 and 20. An 800 by 600 image with square 2000
		// gives sqrt(240), about 15.5, so unit is 15 and length is 40.
		double unit = Math.sqrt((double) (imageWidth * imageHeight) / square);
		unit = Math.max((int) unit, 1);
		unit = Math.min((int) unit, 20);
		int length = (int) (imageHeight / unit);

		Random rnd = new Random();
		int x = 0;
		int y = 0;
		int w = 0;

		g2.drawImage(previousImage, 0, 0, null);

		for (int i = 0; i <= frameCount; i++)
		{
			if (i != frameCount)
			{
				for (int j = 0; j <= length; j++)
				{
					// Frame i places i + 6 blocks in each of the length + 1 rows, each in a random
					// column. Here x holds the row's top y and w the block's left x. Repeats are
					// allowed, so coverage is not complete until the last pass.
					for (int k = 0; k <= i + 5; k++)
					{
						w = (int) (rnd.nextInt((int) (imageWidth / unit + 1)) * unit);
						x = (int) (j * unit);

						srcX = w;
						srcY = x;
						srcWidth = (int) unit;
						srcHeight = (int) unit;

						dstX = w;
						dstY = x;
						dstWidth = (int) unit;
						dstHeight = (int) unit;

						g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
							dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
					}
				}
			}
			else
			{

				// The pass at i == frameCount copies the whole next slide, so the final frame has
				// no old blocks left.
				srcX = 0;
				srcY = 0;
				srcWidth = imageWidth;
				srcHeight = imageHeight;

				dstX = srcX;
				dstY = srcY;
				dstWidth = srcWidth;
				dstHeight = srcHeight;

				g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
					dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
			}

			g.drawImage(frameImage, 0, 0, null);
		}
	}
}
