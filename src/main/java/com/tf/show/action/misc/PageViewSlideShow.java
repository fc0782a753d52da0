/*
 * Starts the slide show by calling ShowCommands.startSlideShow with the event's show window and
 * true.
 */
package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class PageViewSlideShow extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.startSlideShow(findShowWindow(ae), true);
    }
}
