/*
 * Opens task page 65 in the show window located from the action event, through ShowCommands.
 */
package com.tf.show.action.slideshow;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class SlideTransitionAction extends ShowAction {

    public void actionPerformed(ActionEvent e) {
        ShowCommands.showTaskPage(findShowWindow(e), 65);
    }

}
