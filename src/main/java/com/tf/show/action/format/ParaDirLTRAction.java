package com.tf.show.action.format;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

/**
 * <code>ParaDirLTRAction</code> is responsible for action performed for
 * the paragraph's direction which is located in Format menu.
 * 
 */

public class ParaDirLTRAction extends ShowAction {
    /**
     * Passes the show window for this event to ShowCommands.setParagraphDirectionLTR.
     */
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.setParagraphDirectionLTR(findShowWindow(ae));
    }
}
