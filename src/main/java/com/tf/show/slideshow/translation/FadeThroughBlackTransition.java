/*
 * Fades the previous slide to black, then fades the next slide in from black, drawing each frame
 * into frameImage and onto g. The constructor sets frameDelay and frameCount from the align mode,
 * and both platform branches give the same count.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class FadeThroughBlackTransition extends BaseTranslation
{
	/**
	 *  
	 * @param transition :transition record
	 * @param lastSlideImage :The last slide snapshot
	 */
	public FadeThroughBlackTransition(LineStyleRecord transition, BufferedImage lastSlideImage)
	{
		super(transition, lastSlideImage);
		switch(transition.getAlignMode())
		{
			case 0 :
				this.frameDelay = 5;
				if (ShowCommon.isWindowsLike()) {				
					frameCount = 10 ;
				} else {
					frameCount = 10 ;
				}
				break;
			case 1 :
				this.frameDelay = 3;
				if (ShowCommon.isWindowsLike()) {				
					frameCount = 7 ;
				} else {
					frameCount = 7 ;
				}
				break;
			case 2 :
				this.frameDelay = 0;
				if (ShowCommon.isWindowsLike()) {				
					frameCount = 5 ;
				} else {
					frameCount = 5 ;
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

		drawFadeThroughBlack(g);

		return frameImage;
	}

	void drawFadeThroughBlack(Graphics g)
	{
		Graphics g2 = frameImage.getGraphics();

		g2.drawImage(previousImage, 0, 0, null);

		// Integer division keeps alpha times frameCount at or below 255, the most the Color
		// constructor accepts. With 10 frames alpha is 25. frameCount must not be zero.
		int alpha = 255 / frameCount;

		for (int i = 0; i < frameCount; i++)
		{
			g2.setColor(new Color(0, 0, 0, alpha * i));
			g2.fillRect(0, 0, imageWidth, imageHeight);
			g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}

		for (int i = 0 ; i < frameCount; i++)
		{
			// The next slide is redrawn before each fill, so the black overlay thins from alpha
			// times frameCount down to alpha.
			g2.setColor(new Color(0, 0, 0, alpha * (frameCount - i)));
			g2.drawImage(nextImage, 0, 0, null);
			g2.fillRect(0, 0, imageWidth, imageHeight);
			g.drawImage(frameImage, 0, 0, null);

			sleepFrame(frameDelay);
		}

		g2.drawImage(nextImage, 0, 0, null);
		g.drawImage(frameImage, 0, 0, null);
	}
}
