/*
 * Handles the down-arrow command by passing the show window resolved from the event to
 * ShowCommands.arrowDown.
 */
package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * 다음 줄 또는 다음 슬라이드로 이동.  
 */
public class ArrowDownAction extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.arrowDown(findShowWindow(ae));
    }
}
