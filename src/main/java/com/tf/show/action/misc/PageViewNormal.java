/*
 * Switches to the normal page view by handing the event's show window to
 * ShowCommands.pageViewNormal.
 */
package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class PageViewNormal extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.pageViewNormal(findShowWindow(ae));
    }
}
