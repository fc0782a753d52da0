/*
 * Handles an action event by opening task page 64 in the show window found from the event.
 */
package com.tf.show.action.slideshow;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class CustomAnimationAction extends ShowAction {

    public void actionPerformed(ActionEvent e) {
        ShowCommands.showTaskPage(findShowWindow(e), 64);
    }

}
