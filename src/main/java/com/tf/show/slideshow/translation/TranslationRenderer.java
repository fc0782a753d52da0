/*
 * Declares one render call that draws a slide transition onto a Graphics and returns an image.
 */
package com.tf.show.slideshow.translation;

import com.tf.show.slideshow.SlideShowView;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

public interface TranslationRenderer {
    public BufferedImage render( Graphics g, SlideShowView ssv, Vector shapesToShow );
}
