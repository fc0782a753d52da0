/*
 * Holds the shared images, timing and scratch rectangle for slide transitions. The constructor
 * sizes two working images to the previous slide and picks frame delay and count from the record's
 * align mode. Subclasses then paint the incoming slide into nextImage and compose each frame from
 * previousImage and nextImage into frameImage.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.common.ShowCommon;
import com.tf.show.ppt.record.LineStyleRecord;
import com.tf.show.slideshow.SlideShowFrame;
import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class BaseTranslation implements TranslationRenderer {

	/**
	 * previousImage is the outgoing slide; frameImage is the composed frame put on screen, and
	 * nextImage holds the incoming slide, both RGB at the same size.
	 */
	protected BufferedImage previousImage = null;
	protected BufferedImage frameImage = null;
	protected BufferedImage nextImage = null;
	LineStyleRecord transition = null;
	/**
	 * Scratch rectangle that subclasses overwrite before each drawImage call.
	 */
	protected int srcX = 0;
	protected int srcY = 0;
	protected int srcWidth = 0;
	protected int srcHeight = 0;
	protected int dstX = 0;
	protected int dstY = 0;
	protected int dstWidth = 0;
	protected int dstHeight = 0;
	protected int imageWidth = 0;
	protected int imageHeight = 0;

	/* Frame Delay */
	int frameDelay = 0;
	/* Frame count */
	int frameCount = 0; //total frame count

	/**
	 * previousImage must not be null; its size fixes every later drawing.
	 */
	public BaseTranslation(LineStyleRecord transition, BufferedImage previousImage) {
		this.previousImage = previousImage;
		frameImage = new BufferedImage(previousImage.getWidth(), previousImage.getHeight(), BufferedImage.TYPE_INT_RGB);
		nextImage = new BufferedImage(previousImage.getWidth(), previousImage.getHeight(), BufferedImage.TYPE_INT_RGB);
		this.transition = transition;
		imageWidth = this.previousImage.getWidth();
		imageHeight = this.previousImage.getHeight();
		// Modes 0, 1 and 2 run from slower to faster; mode 0 on a Windows-like platform gives 20
		// frames 10 ms apart. Any other mode leaves both at 0.
		switch (transition.getAlignMode()) {
			case 0:
				frameDelay = 10;
				if (ShowCommon.isWindowsLike()) {
					frameCount = 20;
				} else {
					frameCount = 25;
				}
				break;
			case 1:
				frameDelay = 5;
				if (ShowCommon.isWindowsLike()) {
					frameCount = 15;
				} else {
					frameCount = 20;
				}
				break;
			case 2:
				frameDelay = 5;
				if (ShowCommon.isWindowsLike()) {
					frameCount = 5;
				} else {
					frameCount = 10;
				}
				break;
		}
	}

	/**
	 * Paints the next slide and draws it over the frame in a single step.
	 */
	public BufferedImage render( Graphics g, SlideShowView ssv, Vector shapesToShow ) {

		// paint current slide
		Graphics nextGc = nextImage.getGraphics();
		ssv.paintFrame( nextGc , false );
		ssv.paintSlide( nextGc , shapesToShow );

		Graphics gc = frameImage.getGraphics();
		int fillMode = transition.getFillMode();
		// Every fill mode copies the whole next slide in one step.
		switch (fillMode) {
			case 1:
			default:
				gc.drawImage(nextImage, 0, 0, null);
				break;
		}

		g.drawImage(frameImage, 0, 0, null);
		return frameImage;
	}

	protected void sleepFrame(int frameDelay) {
		// Frames are not delayed in full-screen mode on Windows-like platforms.
		if (ShowCommon.isWindowsLike() && SlideShowFrame.isFullScreenMode()) {
			return;
		}

		try {
			Thread.sleep(frameDelay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
