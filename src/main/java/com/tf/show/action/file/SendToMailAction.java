package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>SendToMailAction</code> is responsible for action performed for
 * Send To Mail which is located in File menu.
 * 
 */

public class SendToMailAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.sendToMail.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.sendToMail(aw);
    }
}
