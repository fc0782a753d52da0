/*
 * Finds the presentation window that raised the event and hands it to the shared add-text command,
 * keeping no state of its own.
 */
package com.tf.show.action.drawing;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class AddTextAction extends ShowAction {
	/**
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Presentation doc = findShowWindow(e);
		ShowCommands.addText(doc);
	}
}
