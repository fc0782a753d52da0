/*
 * Declares one render call that draws animation for one shape index inside a slide frame and
 * returns an image.
 */
package com.tf.show.slideshow.animation;

import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

public interface AnimationRenderer {

	public BufferedImage render( Graphics g
								, SlideShowView ssv
								, int currentShapeIndex, Rectangle slideFrame, Vector shapesToAnimate, Vector shapesToHide );
}
