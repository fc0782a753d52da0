/*
 * Finds the presentation for the event and closes it through a private helper that simply calls
 * the shared close command. The helper adds no checks of its own.
 */
package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

public class CloseAction extends ShowAction {

    /**
     * Processes events.
     */
    public void actionPerformed(ActionEvent e) {

        Presentation pDoc = findShowWindow(e);
        closeDocument(pDoc);
    }

    private void closeDocument(Presentation pDoc) {
        ShowCommands.close(pDoc);
    }
}
