package com.tf.show.slideshow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener which stops the timer and proceeds to the next slide.
 */
class WindowStopListener implements ActionListener {
    private final AutoSlideShowNavigator navigator;

    WindowStopListener(AutoSlideShowNavigator controller) {
        this.navigator = controller;
    }

    public void actionPerformed(ActionEvent e) {
        // Stops the delay timer first so it cannot fire again while next() moves on to the next
        // slide.
        navigator.delayTimer.stop();
        navigator.next();
    }
}
