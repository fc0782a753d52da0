/*
 * Asks for a PDF target through a save dialog preset to the single PDF filter and the last
 * directory, then exports the presentation there. The suggested name is built from the document's
 * current name before the dialog opens. exportPdf shows the dialog and runs the export only when
 * the result is 0 and both file and directory are set; in every other case nothing is written and
 * nothing is remembered.
 */
package com.tf.show.action.file;

import com.tf.common.control.FileDialogs;
import com.tf.common.control.FileDialog;
import com.tf.show.action.ShowAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class SaveAsPDFAction extends ShowAction {
	/**
	 * Processes events.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		Presentation pDoc = findShowWindow(e);
		String[][] filterTypes = ShowCommon.getPdfFileTypes();
		FileDialog fd = FileDialogs.createFileDialog((Component) pDoc,
				StringResources.getString("IDS_TOOLBAR_SAVEPDF"),
				1);
		fd.setFilterTypes(filterTypes, 0);
		fd.setInitialDirectory(pDoc.getFileSettings().getLastDirectory());

		// The name is cut at its last dot and given the PDF filter's extension, so deck.v2.sbf
		// becomes deck.v2 plus that extension.
		String file = pDoc.getDocument().getNameSuffix();
		if (file.lastIndexOf(".") != -1) {
			file = file.substring(0, file.lastIndexOf("."));
		}
		file += ShowCommon
				.getFileExtension(ShowCommon.getFileTypeIndex(filterTypes[0][0]
						.toString()));
		fd.setFile(file);

		exportPdf(pDoc, fd);

	}

	private void exportPdf(Presentation pDoc, FileDialog fd) {
		fd.setVisible(true);

		if (fd.getResult() == 0
				&& fd.getFile() != null && fd.getDirectory() != null) {
			ShowCommands.exportPdf(pDoc, fd.getDirectory(), fd
					.getFile());
		}

	}
}
