/*
 * Opens one remembered file whose directory and name are fixed at construction and exposed through
 * the two getters. The path is their plain concatenation, so the directory string must already end
 * with a separator. If no file exists at that path, the user sees a warning dialog quoting the
 * path instead.
 */
package com.tf.show.action.file;

import com.tf.io.XFile;
import com.tf.show.action.ShowAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.Presentation;
import com.tf.show.ShowCommands;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class RecentFileAction extends ShowAction {

	private String directory;
	private String file;

	public RecentFileAction(String dir, String file) {
		directory = dir;
		this.file = file;
	}

	/**
	 * Processes events.
	 */
	public void actionPerformed(ActionEvent e) {
		Presentation pDoc = findShowWindow(e);
		XFile xf = new XFile(directory + file);
		if (xf.exists()) {
			ShowCommands.openRecentFile(pDoc, directory, file);
		} else {
			String message = "'" + directory + file + "'" + StringResources.getString("IDS_WARNING_INVALIDPATH");
			ShowCommon.showChoiceDialog((Component) pDoc, pDoc.getTitle(),
					message, 2,
					-1);
		}
	}

	public String getDirectory() {
		return directory;
	}

	public String getFile() {
		return file;
	}

}
