/*
 * Finds the presentation window for the event and passes it to the shared show-properties command,
 * which handles the rest.
 */
package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class PropertiesAction extends ShowAction {
    /**
     * Processes events.
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Presentation doc = findShowWindow(e);
        ShowCommands.showProperties(doc);

    }

}
