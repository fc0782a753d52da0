/*
 * Runs the show setup command for the show window located from the action event.
 */
package com.tf.show.action.slideshow;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class SetupShowAction extends ShowAction {

    public void actionPerformed(ActionEvent e) {
        ShowCommands.setupShow(findShowWindow(e));
    }

}
