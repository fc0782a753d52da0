/*
 * Finds the presentation window behind the event and passes it straight to the shared print
 * command.
 */
package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class PrintAction
extends ShowAction {
		
    /**
     * Processes events.
     */
    public void actionPerformed(ActionEvent e) {
    	Presentation pDoc = findShowWindow(e);
    	ShowCommands.print(pDoc);
    }
}
