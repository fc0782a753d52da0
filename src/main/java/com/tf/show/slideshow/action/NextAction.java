package com.tf.show.slideshow.action;

import java.awt.event.ActionEvent;

/**
 * Moves to the next step or slide.
 */
public class NextAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        findNavigator(e).next();
    }
}
