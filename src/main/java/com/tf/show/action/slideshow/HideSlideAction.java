/*
 * Handles an action event by asking ShowCommands to hide the slide in the event's show window.
 */
package com.tf.show.action.slideshow;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class HideSlideAction extends ShowAction {

    public void actionPerformed(ActionEvent e) {
        ShowCommands.hideSlide(findShowWindow(e));
    }

}
