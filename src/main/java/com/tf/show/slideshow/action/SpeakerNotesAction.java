package com.tf.show.slideshow.action;

import java.awt.event.ActionEvent;

/**
 * Opens the speaker notes window of the shown slide.
 */
public class SpeakerNotesAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        findNavigator(e).showControls();
    }
}
