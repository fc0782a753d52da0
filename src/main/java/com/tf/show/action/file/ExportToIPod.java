/*
 * Finds the presentation window for the event and hands it to the shared export-to-iPod command
 * without further checks.
 */
package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class ExportToIPod extends ShowAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        final Presentation doc = findShowWindow(e);
        ShowCommands.exportToIPod(doc);
    }

}
