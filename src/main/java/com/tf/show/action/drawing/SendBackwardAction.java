/*
 * Finds the presentation window behind the event and delegates to the shared send-backward
 * command.
 */
package com.tf.show.action.drawing;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class SendBackwardAction extends ShowAction {
	public void actionPerformed(ActionEvent e) {
		Presentation doc = findShowWindow(e);
		ShowCommands.sendBackward(doc);	
	}
}
