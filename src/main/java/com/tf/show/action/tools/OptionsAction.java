/*
 * Shows the options through ShowCommands for the show window located from the action event.
 */
package com.tf.show.action.tools;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class OptionsAction extends ShowAction {

    public void actionPerformed(ActionEvent e) {
        ShowCommands.showOptions(findShowWindow(e));
    }
}
