/*
 * Finds the presentation window that raised the event and passes it to the shared exit command,
 * with no checks here.
 */
package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class ExitAction extends ShowAction {
	/**
	 * Processes events.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		Presentation pDoc = findShowWindow(e);
		ShowCommands.exit(pDoc);
	}
}
