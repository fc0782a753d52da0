package com.tf.show.slideshow.translation;

import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Checker wipe transition.
 */
public class CheckerWipeTranslation extends BaseTranslation {

	/**
	 * Overrides the base timing with no delay and more frames. Align modes other than 0 to 2 keep
	 * the base values.
	 */
	public CheckerWipeTranslation(LineStyleRecord transition, BufferedImage previousImage) {
		super(transition, previousImage);
		/* Setting the frame count */
		switch (transition.getAlignMode()) {
			case 0:
				frameDelay = 0;
				frameCount = 35;
				break;
			case 1:
				frameDelay = 0;
				frameCount = 20;
				break;
			case 2:
				frameDelay = 0;
				frameCount = 13;
				break;
		}
	}

	public BufferedImage render(Graphics g, SlideShowView ssv, Vector shapesToShow) {
		// paint current slide
		Graphics nextGc = nextImage.getGraphics();
		ssv.paintFrame( nextGc , false );
		ssv.paintSlide( nextGc , shapesToShow );
		
		// Fill mode 0 wipes horizontally and 1 vertically. Any other mode draws nothing.
		int fillMode = transition.getFillMode();
		switch (fillMode) {
			case 0:
				checkerWipeHorizontal(g);
				break;
			case 1:
				checkerWipeVertical(g);
				break;
		}
		return frameImage;
	}

	/*
	 * This method does the actual horizontal check wiping.
	 */
	void checkerWipeHorizontal(Graphics g) {
		Graphics gc = frameImage.getGraphics();

		// assuming width is divisible by 14 and height by 10 
		int xManyRows = 14;
		int yManyRows = 10;
		// Integer division truncates the unit; for example, width 1000 gives 71. The inclusive
		// loop bounds add an extra column and row to cover the leftover pixels.
		float uWidth = imageWidth / xManyRows; // unit width, width of transition unit
		float uHeight = imageHeight / yManyRows; // unit Height 
		// Each cell grows across two unit widths, its own and the blank neighbour's. For example,
		// a unit of 71 with 20 frames steps 7.1 and reaches 142.
		float divWidth = 2 * uWidth / frameCount; // width to move at each frame
		float width = 0f; // variable used for width in calculations
		for (int i = 0; i <= frameCount; i++) {
			// draw previous Image
			gc.drawImage(previousImage, 0, 0, null);
			width = divWidth * i;

			for (int j = 0; j <= yManyRows; j++) {
				for (int k = 0; k <= xManyRows; k++) {
					// Cells whose row and column share parity form the checkerboard; the others
					// fill from their left neighbour's overflow.
					if (((j % 2 == 0) && (k % 2 == 0)) || ((j % 2 == 1) && (k % 2 == 1))) {
						/*
						 * Draw from source, width by width adding at each frame
						 * till it hits the dest width.
						 */
						srcX = (int) (k * uWidth);
						srcY = (int) (j * uHeight);
						srcWidth = (int) width;
						srcHeight = (int) uHeight;
						dstX = srcX;
						dstY = srcY;
						dstWidth = srcWidth;
						dstHeight = srcHeight;
						// Clipping at the right edge keeps the source rectangle inside nextImage.
						int clippedRight = Math.min(dstX + dstWidth, imageWidth);
						gc.drawImage(nextImage, dstX, dstY, clippedRight, (dstY + dstHeight), srcX, srcY, clippedRight, (srcY + srcHeight), null);
					} else {
						// Odd rows have a virtual cell at -uWidth. It enters column 0 only after
						// width passes uWidth, showing width - uWidth pixels.
						if (k == 0 && j % 2 == 1) {
							srcX = (int) (0 - uWidth);
							srcY = (int) (j * uHeight);
							srcWidth = (int) width;
							srcHeight = (int) uHeight;
							dstX = srcX;
							dstY = srcY;
							dstWidth = srcWidth;
							dstHeight = srcHeight;
							if (srcX < 0) {
								if (width > uWidth) {
									srcX = 0;
									dstX = 0;
									srcWidth = (int) (width - uWidth);
									dstWidth = (int) (width - uWidth);
								} else {
									/* Do nothing */
									continue;
								}
							}
							gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);
						}
					}
				}
			}
			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}

	/*
	 * This method does the actual vertical check wiping.
	 */
	void checkerWipeVertical(Graphics g) {
		Graphics gc = frameImage.getGraphics();

		// assuming width is divisible by 14 and height by 10 
		int xManyRows = 14;
		int yManyRows = 10;
		float uWidth = imageWidth / xManyRows; // unit width, width of transition unit
		float uHeight = imageHeight / yManyRows; // unit Height 
		// For example, a unit height of 60 with 20 frames steps 6 and reaches 120, filling the
		// cell below as well.
		float divHeight = 2 * uHeight / frameCount; // height to move at each frame
		float height = 0f; // variable used for height in calculations
		for (int i = 0; i <= frameCount; i++) {
			// draw previous Image
			gc.drawImage(previousImage, 0, 0, null);
			height = divHeight * i;

			for (int j = 0; j <= yManyRows; j++) {
				for (int k = 0; k <= xManyRows; k++) {
					if (((j % 2 == 0) && (k % 2 == 0)) || ((j % 2 == 1) && (k % 2 == 1))) {
						/*
						 * Draw from source
						 * height by height adding at each frame
						 * till it hits the dest height.
						 */
						srcX = (int) (k * uWidth);
						srcY = (int) (j * uHeight);
						srcWidth = (int) uWidth;
						srcHeight = (int) height;
						dstX = srcX;
						dstY = srcY;
						dstWidth = srcWidth;
						dstHeight = srcHeight;
						// Clipping at the bottom edge keeps the source rectangle inside nextImage.
						int clippedBottom = Math.min(dstY + dstHeight, imageHeight);
						gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), clippedBottom, srcX, srcY, (srcX + srcWidth), clippedBottom, null);
					} else {
						// Odd columns have a virtual cell at -uHeight. It enters row 0 only after
						// height passes uHeight, showing height - uHeight pixels.
						if (j == 0 && k % 2 == 1) {
							srcX = (int) (k * uWidth);
							srcY = (int) (0 - uHeight);
							srcWidth = (int) uWidth;
							srcHeight = (int) height;
							dstX = srcX;
							dstY = srcY;
							dstWidth = srcWidth;
							dstHeight = srcHeight;
							if (srcY < 0) {
								if (height > uHeight) {
									srcY = 0;
									dstY = 0;
									srcHeight = (int) (height - uHeight);
									dstHeight = (int) (height - uHeight);
								} else {
									/* Do nothing */
									continue;
								}
							}
							gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);
						}
					}
				}
			}
			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}
}
