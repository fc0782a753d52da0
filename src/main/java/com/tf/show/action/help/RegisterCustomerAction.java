package com.tf.show.action.help;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>RegisterCustomerAction</code> is responsible for action performed for Register Customer
 * which is located in Help menu.
 * 
 */

public class RegisterCustomerAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.registerCustomer.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.registerCustomer(aw);
    }
}
