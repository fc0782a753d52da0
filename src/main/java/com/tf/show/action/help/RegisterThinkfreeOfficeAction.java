package com.tf.show.action.help;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * Responsible for action performed for product registration
 * which is located in Help menu.
 * 
 */

public class RegisterThinkfreeOfficeAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.registerProduct.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.registerProduct(aw);
    }
}
