/*
 * Reveals the next slide in one-pixel stripes, rows or columns by fill mode, copied at random
 * positions in growing numbers. It ends with a pass that copies every row or column in order. The
 * align mode sets frameDelay, frameCount and step. frameCount is the counter's starting value, and
 * step is how much the per-pass stripe count grows each frame.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.Vector;

public class RandomStripesTransition extends BaseTranslation {
	/**
	 * Modes outside 0 to 2 keep a step of 1.
	 */
	int	step	= 1;
	
	/**
	 *  
	 * @param transition
	 *                :transition record
	 * @param lastSlideImage
	 *                :The last slide snapshot
	 */
	public RandomStripesTransition(LineStyleRecord transition, BufferedImage lastSlideImage) {
		super(transition, lastSlideImage);
		switch (transition.getAlignMode()) {
		case 0 :
			this.frameDelay = 7;
			if (ShowCommon.isWindowsLike()) {
				frameCount = 10;
			} else {
				frameCount = 20;
			}

			step = 2;

			break;
		case 1 :
			this.frameDelay = 3;
			if (ShowCommon.isWindowsLike()) {
				frameCount = 10;
			} else {
				frameCount = 30;
			}
			step = 2;
			break;
		case 2 :
			this.frameDelay = 0;
			if (ShowCommon.isWindowsLike()) {
				frameCount = 10;
			} else {
				frameCount = 30;
			}
			step = 5;
			break;
		default :
			break;
		}
	}

	public BufferedImage render(Graphics g, SlideShowView slideShowView, Vector shapes) {
		Graphics g2 = nextImage.getGraphics();
		slideShowView.paintFrame(g2, false);
		slideShowView.paintSlide(g2, shapes);

		switch (transition.getFillMode()) {
		case 0 :
			drawRandomRowsWipe(g);
			break;
		case 1 :
			drawRandomColumnsWipe(g);
			break;
		}

		return frameImage;
	}

	void drawRandomRowsWipe(Graphics g) {
		Graphics g2 = frameImage.getGraphics();

		Random rnd = new Random();

		int width = 1;

		int repeat_count = 0;
		int y = 0;

		g2.drawImage(previousImage, 0, 0, null);

		boolean isLast = false;
		// The counter must land exactly on 90 for the ordered final pass to run. With frameCount
		// 10 and step 2 it visits 10, 12, ..., 90, giving 40 random passes and one full pass.
		// Every align mode's pair meets this, and meets 100 for columns too.
		for (int i = frameCount; i <= 90; i += step) {
			if (i == 90) {
				// Reusing i as the row count makes the last pass copy rows 0 to imageHeight. After
				// i += step, the loop ends once imageHeight + step is above 90.
				i = imageHeight;
				isLast = true;
			}
			for (int j = 0; j <= i; j++) {
				if (isLast)
					y = j;
				else
					y = rnd.nextInt(imageHeight);

				srcX = 0;
				srcY = y;
				srcWidth = imageWidth;
				srcHeight = (int) width;

				dstX = 0;
				dstY = srcY;
				dstWidth = srcWidth;
				dstHeight = srcHeight;

				g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
					dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
			}
			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}

	}

	void drawRandomColumnsWipe(Graphics g) {
		Graphics g2 = frameImage.getGraphics();

		Random rnd = new Random();

		int width = 1;

		int repeat_count = 0;
		int x = 0;

		g2.drawImage(previousImage, 0, 0, null);

		boolean isLast = false;
		// Follows the same schedule as the rows, with 100 as the final value and imageWidth as the
		// last pass's column count.
		for (int i = frameCount; i <= 100; i += step) {
			if (i == 100) {
				i = imageWidth;
				isLast = true;
			}

			for (int j = 0; j <= i; j++) {
				if (isLast)
					x = j;
				else
					x = rnd.nextInt(imageWidth);
				srcX = x;
				srcY = 0;
				srcWidth = (int) width;
				srcHeight = imageHeight;

				dstX = srcX;
				dstY = 0;
				dstWidth = srcWidth;
				dstHeight = srcHeight;

				g2.drawImage(nextImage, dstX, dstY, dstX + dstWidth,
					dstY + dstHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
			}
			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}
}
