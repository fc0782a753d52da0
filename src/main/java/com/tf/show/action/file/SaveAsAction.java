/*
 * Runs SaveAction's save-as path for the event's presentation through a fresh SaveAction and
 * ignores the boolean that saveAs returns.
 */
package com.tf.show.action.file;

import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

public class SaveAsAction extends ShowAction {
	/**
	 * Processes events.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		Presentation pDoc = findShowWindow(e);
		saveAs(pDoc);
	}

	public void saveAs(Presentation pDoc) {
		SaveAction saveAction = new SaveAction();
		saveAction.saveAs(pDoc, pDoc.getDocument());
	}
}
