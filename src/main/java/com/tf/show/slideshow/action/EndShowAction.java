/*
 * Stops the slide show of the frame the event came from.
 */
package com.tf.show.slideshow.action;

import java.awt.event.ActionEvent;

/**
 * Ends the slide show.
 */
public class EndShowAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        findNavigator(e).stop();
    }
}
