/*
 * Finds the presentation window for the event and delegates to the shared set-autoshape-defaults
 * command, keeping no state of its own.
 */
package com.tf.show.action.drawing;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class SetAutoshapeDefaultsAction extends ShowAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        final Presentation doc = findShowWindow(e);
        ShowCommands.setAutoshapeDefaults(doc);
    }

}
