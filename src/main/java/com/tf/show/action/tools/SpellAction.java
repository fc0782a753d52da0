/*
 * Starts a spelling check through ShowCommands on the show window located from the action event.
 */
package com.tf.show.action.tools;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class SpellAction extends ShowAction {

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        ShowCommands.checkSpelling(findShowWindow(e));
    }
}
