/*
 * Reveals the next slide through six evenly spaced strips that widen in step, either across the
 * width or down the height. On each frame the previous slide is repainted underneath and the
 * finished frame is shown before sleeping.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Strip wipe transition: the next slide is revealed through six growing strips.
 */

public class StripWipeTranslation extends BaseTranslation {

	public StripWipeTranslation(LineStyleRecord transition, BufferedImage previousImage) {
		super(transition, previousImage);
	}

	public BufferedImage render( Graphics g, SlideShowView ssv, Vector shapesToShow ) {
		// paint current slide
		Graphics nextGc = nextImage.getGraphics();
		ssv.paintFrame( nextGc , false );
		ssv.paintSlide( nextGc , shapesToShow );
		
		// Fill mode 0 widens columns and 1 deepens rows; other values draw nothing.
		int fillMode = transition.getFillMode();
		switch (fillMode) {
			case 0:
				wipeColumns(g);
				break;
			case 1:
				wipeRows(g);
				break;
		}
		return frameImage;
	}

	void wipeColumns(Graphics g) {
		Graphics gc = frameImage.getGraphics();

		int column = 6;
		// A float width lets six columns span the whole slide with no remainder.
		float columnWidth = (float) imageWidth / column;
		float i = 0f;
		float div = columnWidth / frameCount; // width to move at each frame
		// Runs frameCount + 1 frames, and each strip starts 5 px wide. An 800 px slide with 20
		// frames gives columns of about 133.3 px and steps of about 6.7 px, so strips end about
		// 138 px wide and overlap the next column.
		for (int f = 0; f <= frameCount; f++) {
			i = div * f + 5;
			gc.drawImage(previousImage, 0, 0, null);
			for (int j = 0; j < column; j++) {
				srcX = (int) (j * columnWidth);
				srcY = 0;
				srcWidth = (int) i;
				srcHeight = imageHeight;
				dstX = (int) (j * columnWidth);
				dstY = 0;
				dstWidth = (int) i;
				dstHeight = imageHeight;
				gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);
			}
			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}

	void wipeRows(Graphics g) {
		Graphics gc = frameImage.getGraphics();

		int row = 6;
		float rowHeight = (float) imageHeight / row;
		float i = 0;
		// Same stepping as wipeColumns, applied to the height.
		float div = rowHeight / frameCount; // height to move at each frame
		for (int f = 0; f <= frameCount; f++) {
			i = div * f + 5;
			gc.drawImage(previousImage, 0, 0, null);
			for (int j = 0; j < row; j++) {
				srcX = 0;
				srcY = (int) (j * rowHeight);
				srcWidth = imageWidth;
				srcHeight = (int) i;
				dstX = 0;
				dstY = (int) (j * rowHeight);
				dstWidth = imageWidth;
				dstHeight = (int) i;
				gc.drawImage(nextImage, dstX, dstY, (dstX + dstWidth), (dstY + dstHeight), srcX, srcY, (srcX + srcWidth), (srcY + srcHeight), null);
			}
			g.drawImage(frameImage, 0, 0, null);
			sleepFrame(frameDelay);
		}
	}

}
