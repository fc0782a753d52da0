/*
 * Handles maximize and restore by passing the event's show window to ShowCommands.windowMaximize.
 */
package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * 활성화된 윈도우 최대화 / 복귀.
 */
public class WindowMaximizeAction extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.windowMaximize(findShowWindow(ae));
    }
}
