/*
 * Starts a new presentation. In standalone or single-document mode it reuses the current window;
 * in multi-document mode it opens another editor; in any other mode it only writes a debug log
 * line.
 */
package com.tf.show.action.file;

import com.tf.common.manager.AppManager;
import com.tf.show.action.ShowAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.DocumentChecker;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

public class NewAction extends ShowAction {

	/**
	 * Processes events.
	 */
	public void actionPerformed(ActionEvent e) {
		Presentation pDoc = findShowWindow(e);
		createDocument(pDoc);
	}

	private void createDocument(Presentation pDoc) {

		

		if (AppManager.isStandalone() || AppManager.isSingleDocumentMode()) {

			// A modified document must first pass the save confirmation. If confirmSave returns
			// false, nothing is cleared or reinitialised.
			if (pDoc.isModified()) {
				if (!DocumentChecker.confirmSave(pDoc)) {
					return;
				}
			}
			pDoc.clearDocument();
			pDoc.initNewDocument();
		} else {
			if (AppManager.isMultiDocument()) {
				AppManager.getInstance().openEditor("SHOW_EDITOR", null);
			} else {
				
				ShowCommon.debugLog(ShowCommon.getCallerName(),
						"Can not create new Document : ApplicationManger : " + AppManager.getInstance().getClass().getName());
			}
		}

	}
}
