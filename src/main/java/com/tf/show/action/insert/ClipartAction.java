package com.tf.show.action.insert;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>ClipartAction</code> is responsible for action performed for Clipart
 * which is located in Insert menu.
 * 
 */

public class ClipartAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.insertClipart.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.insertClipart(aw);
    }
}
