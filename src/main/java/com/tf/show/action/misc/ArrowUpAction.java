package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * 이전 줄 또는 이전 슬라이드로 이동.
 */
public class ArrowUpAction extends ShowAction {
    /**
     * Delegates to ShowCommands, using the show window resolved from this event.
     */
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.arrowUp(findShowWindow(ae));
    }
}
