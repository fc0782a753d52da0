/*
 * Saves a presentation, either in place or through a save-as dialog that can also export HTML, PDF
 * or SVG. actionPerformed asks for confirmation before saving a read-only document. save writes
 * back to the existing path only when the document is reorderable, both name parts are set, the
 * file exists, the document is neither locked nor read-only, and its flags are zero; any other
 * case goes to saveAs. saveAs shows any import messages, builds the dialog with a suggested name
 * and the remembered filter, dispatches on the chosen extension, and remembers the chosen filter.
 */
package com.tf.show.action.file;

import com.tf.common.control.AppletFileDialogFactory;
import com.tf.common.control.FileDialogs;
import com.tf.common.control.FileDialog;
import com.tf.common.dlgs.MessageDialogs;
import com.tf.io.XFile;
import com.tf.show.action.ShowAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.HtmlExporter;
import com.tf.show.common.StringResources;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class SaveAction extends ShowAction {
	/**
	 * Processes events.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		Presentation doc = findShowWindow(e);

		if (doc.getDocument().isReadOnly()) {
			String message = doc.getDocument().getNameSuffix() + " "
					+ StringResources.getString("IDS_MSG_READONLY");
			int tmpRcCode = ShowCommon.showChoiceDialog((Component) doc, ShowCommon
					.getApplicationTitle(), message,
					3, 0);

			// Only a dialog answer of 0 goes on to save. Every other answer returns without
			// touching the document.
			switch (tmpRcCode) {
			case 0:
				save(doc);
				break;
			default:
				return;
			}
		} else {
			save(doc);
		}

	}

	/**
	 * Saves in place when the document has a writable file, otherwise asks
	 * for a new location.
	 */
	public boolean save(Presentation pDoc) {
		ShowDocument docu = pDoc.getDocument();
		if (docu == null) {
			return false;
		}
		boolean ret = false;

		String oldPath = docu.getNameSuffix();
		String oldName = docu.getNamePrefix();
		XFile f = new XFile(oldName + oldPath);
		if (docu.isReorderable() && (oldPath != null) && (oldName != null)
				&& f.exists() && !docu.isLocked() && !docu.isReadOnly()
				&& docu.getFlags() == 0) {
			// rc stays 0 when there are no import messages, so the save goes ahead without a
			// dialog. A non-zero answer from the notice dialog skips saving, and save returns
			// false.
			int rc = 0;

			if (docu.getImportMessages() != null) {
				rc = MessageDialogs.showNoticeDialogFor((JFrame) pDoc, docu.getImportMessages());
			}

			if (rc == 0) {
				ret = pDoc.saveFile(oldName, oldPath);
			}
		} else {
			ret = saveAs(pDoc, docu);
		}

		// Flags are reset only after a successful write, so the zero-flags condition for saving in
		// place holds on the next call.
		if (ret == true) {
			docu.setFlags(0);
		}

		return ret;

	}

	public boolean saveAs(Presentation pDoc, ShowDocument docu) {

		boolean ret = false;

		int rc = 0;

		if (docu.getImportMessages() != null) {
			rc = MessageDialogs.showNoticeDialogFor((Component) pDoc, docu
					.getImportMessages());
		}

		// A non-zero answer to the import notice returns false before any file dialog is created.
		if (rc != 0) {
			return ret;
		}

		FileDialog fd = FileDialogs.createFileDialog((Component) pDoc,
				StringResources.getString("IDS_TOOLBAR_SAVEAS"),
				1);

		String[][] filterTypes = ShowCommon.getOpenFileTypes();
		String path = docu.getNamePrefix();
		// An empty or null directory, or any locked document, falls back to the last directory in
		// the file settings.
		if (path == null || path.equals("") || docu.isLocked()) {
			path = pDoc.getFileSettings().getLastDirectory();
		}
		String file = docu.getNameSuffix();
		// Locked documents lose their last four characters, the length of .sbf, so talk.ppt.sbf is
		// offered as talk.ppt.
		if (docu.isLocked()) {
			file = file.substring(0, file.length() - ".sbf".length());
		}
		fd.setInitialDirectory(path);
		// Stays 0 unless a filter's first entry matches the remembered save type's filter, in
		// which case the loop stops at that index.
		int ftIndex = 0;
		for (int i = 0; i < filterTypes.length; ++i) {
			String[] filter = filterTypes[i];

			if (ShowCommon.getFileTypeFilter(pDoc.getFileSettings().getSaveFileType())[0]
					.toString().equals(filter[0].toString())) {
				ftIndex = i;
				break;
			}
		}

		fd.setFilterTypes(filterTypes, ftIndex);

		// The suggested name is cut at its last dot and given the preselected filter's extension,
		// so talk.v2.sbf becomes talk.v2 plus that extension.
		String tmpFile = ShowCommon.decodePathName(path, file);
		if (tmpFile.lastIndexOf(".") != -1) {
			tmpFile = tmpFile.substring(0, tmpFile.lastIndexOf("."));
		}
		tmpFile += ShowCommon
				.getFileExtension(ShowCommon.getFileTypeIndex(filterTypes[ftIndex][0]
						.toString()));
		fd.setFile(tmpFile);

		fd.setVisible(true);
		if (fd.getResult() == 0
				&& fd.getFile() != null && fd.getDirectory() != null) {
			String directory = fd.getDirectory();
			String filesave = fd.getFile();
			int index = fd.getSelectedFilterIndex();

			// If isMissingFile reports the target and the target is not this document's own path,
			// a warning is shown and false is returned without writing.
			if (ShowCommon.isMissingFile(directory + filesave)
					&& !pDoc.getFilePath().equals(directory + filesave)) {
				String message = StringResources
						.getString("IDS_WARNING_DOCALREADYOPEN");
				ShowCommon
						.showChoiceDialog(
								(Component) pDoc,
								pDoc.getTitle(),
								message,
								2,
								-1);
				return false;
			}

			// The extension checks run in order: htm or html, then pdf, then svg. Any other name
			// gets a native save through saveFile.
			if (ShowCommon.endsWithExtensionIgnoringSbf(filesave, "htm")
					|| ShowCommon.endsWithExtensionIgnoringSbf(filesave, "html")) {
				ret = saveToFile(pDoc, directory, filesave);

			} else if (ShowCommon.endsWithExtensionIgnoringSbf(filesave, "pdf")) {
				ret = saveAsPdf(pDoc, directory, filesave);

			} else if (ShowCommon.endsWithExtensionIgnoringSbf(filesave, "svg")) {
				ret = saveAsSvg(pDoc, directory, filesave);

			} else {
				// tmpPath holds the old full path, or stays empty when there was no prefix, so a
				// successful save can remove it from the missing-file list.
				String tmpPath = docu.getNamePrefix() == null ? "" : docu.getNamePrefix();
				if (!tmpPath.equals("")) {
					tmpPath += docu.getNameSuffix();
				}
				ret = pDoc.saveFile(directory, filesave);
				if (ret == true) {
					if (!tmpPath.equals("")) {
						ShowCommon.removeMissingFile(tmpPath);
					}

					docu.setFlags(0);

					ShowCommon.rebuildWindowMenus();
				}
			}

			// The selected filter is remembered even when the write returned false, so the next
			// dialog preselects it.
			String cfType = filterTypes[index][0].toString();
			pDoc.getFileSettings().setSaveFileType(ShowCommon.getFileTypeIndex(cfType));
		}

		return ret;

	}

	/**
	 * Exports HTML under a wait cursor, showing a wait window only when the target path needs
	 * decoding. If export throws, the exception is logged and false is returned. The finally block
	 * still refreshes the window, restores the cursor and disposes the wait window.
	 */
	private boolean saveToFile(Presentation pDoc, String directory,
			String filesave) {

		Window awtFileDlg = null;
		if (ShowCommon.needsDecoding(directory + filesave)) {
			awtFileDlg = AppletFileDialogFactory.createWaitWindow((Component) pDoc);
		}

		HtmlExporter exporter = new HtmlExporter(pDoc, directory, filesave);
		boolean ret = false;

		try {
			pDoc.setCursor(ShowCommon.waitCursor);

			ret = exporter.export();

		} catch (Exception e) {
			ShowCommon.logException(e);

		} finally {

			pDoc.refreshWindow();

			pDoc.setCursor(ShowCommon.defaultCursor);

			if (awtFileDlg != null) {
				awtFileDlg.setVisible(false);
				awtFileDlg.dispose();
				awtFileDlg = null;
			}
		}

		return ret;

	}

	private boolean saveAsPdf(Presentation pDoc, String directory, String filesave) {
		boolean ret = ShowCommands.exportPdf(pDoc, directory, filesave);

		return ret;

	}

	private boolean saveAsSvg(Presentation pDoc, String directory, String filesave) {
		return ShowCommands.saveAsSvg(pDoc, directory, filesave);
	}

}
