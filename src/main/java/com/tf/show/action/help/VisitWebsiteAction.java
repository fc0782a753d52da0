package com.tf.show.action.help;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>VisitWebsiteAction</code> is responsible for action performed for VisitWebsite
 * which is located in Help menu.
 * 
 */

public class VisitWebsiteAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.visitWebsite.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.visitWebsite(aw);
    }
}
