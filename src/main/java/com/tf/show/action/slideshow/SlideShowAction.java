/*
 * Responds to an action event by calling ShowCommands.startSlideShow on the event's show window,
 * with false as the flag.
 */
package com.tf.show.action.slideshow;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * Starts the slide show.
 */
public class SlideShowAction extends ShowAction {

    public void actionPerformed(ActionEvent e) {
        ShowCommands.startSlideShow(findShowWindow(e), false);
    }

}
