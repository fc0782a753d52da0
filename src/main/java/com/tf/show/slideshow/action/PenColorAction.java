package com.tf.show.slideshow.action;

import java.awt.event.ActionEvent;

/**
 * Chooses the colour of the ink pen.
 */
public class PenColorAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        findFrame(e).chooseColor();
    }
}
