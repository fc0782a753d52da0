/*
 * Moves the frame's navigator back one step or slide, then repaints the frame.
 */
package com.tf.show.slideshow.action;

import com.tf.show.slideshow.SlideShowFrame;

import java.awt.event.ActionEvent;

/**
 * Moves back one step or slide.
 */
public class PreviousAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        SlideShowFrame frame = findFrame(e);
        frame.getController().previous();
        frame.repaint();
    }
}
