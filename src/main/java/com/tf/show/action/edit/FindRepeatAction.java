/*
 * Finds the presentation window that raised the event and delegates the repeated find to the
 * shared commands class.
 */
package com.tf.show.action.edit;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.event.ActionEvent;

public class FindRepeatAction extends ShowAction {

	/**
	 * Processes events.
	 */
	public void actionPerformed(ActionEvent e) {
		Presentation doc = findShowWindow(e);
		ShowCommands.findRepeat(doc);
	}

}
