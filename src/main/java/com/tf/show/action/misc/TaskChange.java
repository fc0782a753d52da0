/*
 * Action whose handler does nothing with any event it receives.
 */
package com.tf.show.action.misc;

import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class TaskChange extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
    }
}
