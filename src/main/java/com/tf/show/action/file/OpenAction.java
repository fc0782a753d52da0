/*
 * Shows an open-file dialog and opens the chosen presentation. In standalone or single-document
 * mode, openDocument first guards unsaved changes and marks the window to replace its content. It
 * then builds the dialog with the slide filter list, preselecting the last directory and the
 * filter that matches the remembered open type. openSelectedFile shows the dialog, opens the file
 * and stores the chosen filter as the new remembered type, so the next call preselects it.
 */
package com.tf.show.action.file;

import com.tf.common.control.FileDialogs;
import com.tf.common.control.FileDialog;
import com.tf.common.manager.AppManager;
import com.tf.show.action.ShowAction;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.ShowCommands;
import com.tf.show.DocumentChecker;
import com.tf.show.Presentation;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class OpenAction extends ShowAction {
    /**
     * Processes events.
     */
    public void actionPerformed(ActionEvent e) {
        Presentation pDoc = findShowWindow(e);
        openDocument(pDoc);
    }

    private void openDocument(Presentation pDoc) {
        if (AppManager.isStandalone() || AppManager.isSingleDocumentMode()) {
            if (pDoc.isModified()) {
                if (!DocumentChecker.confirmSave(pDoc)) {
                    return;
                }
            }
            pDoc.setReplaceOnOpen(true);
        }

        FileDialog fd = FileDialogs.createFileDialog((Component) pDoc,
                StringResources.getString("IDS_TOOLBAR_OPEN"),
                0);
        String[][] fileTypes = ShowCommon.getSlideFilterTypes();
        // The loop leaves this at 0 when no filter's first entry matches the remembered type; if
        // the third entry matches, it becomes 2.
        int fileTypeIndex = 0;

        for (int fileType = 0; fileType < fileTypes.length; ++fileType) {
            String preFileType = fileTypes[fileType][0];
            if (ShowCommon.getFileTypeFilter(pDoc.getFileSettings().getOpenFileType())[0].toString()
                    .equals(preFileType.toString())) {
                fileTypeIndex = fileType;
                break;
            }
        }

        fd.setFilterTypes(fileTypes, fileTypeIndex);
        fd.setInitialDirectory(pDoc.getFileSettings().getLastDirectory());
        openSelectedFile(pDoc, fd);

    }

    private void openSelectedFile(Presentation pDoc, FileDialog fd) {
        fd.setVisible(true);

        // Only a result of 0 with both file and directory set leads to opening. In every other
        // case the remembered open type stays unchanged.
        if (fd.getResult() == 0 && fd.getFile() != null
                && fd.getDirectory() != null) {
            ShowCommands.openFile(pDoc, fd.getDirectory(), fd
                    .getFile());
            int selectedIndex = fd.getSelectedFilterIndex();
            String[][] fileTypes = ShowCommon
                    .getSlideFilterTypes();
            String selectedType = fileTypes[selectedIndex][0]
                    .toString();
            pDoc.getFileSettings().setOpenFileType(
                    ShowCommon.getFileTypeIndex(selectedType));
        }

    }
}
