package com.tf.show.slideshow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener which stops the timer and proceeds to the next step.
 */
class ControllerStopListener implements ActionListener {
    private final SlideShowNavigator navigator;

    ControllerStopListener(SlideShowNavigator controller) {
        this.navigator = controller;
    }

    /**
     * Stops the timer first so it cannot fire again while next() moves on to the next step.
     */
    public void actionPerformed(ActionEvent e) {
        navigator.timer.stop();
        navigator.next();
    }
}
