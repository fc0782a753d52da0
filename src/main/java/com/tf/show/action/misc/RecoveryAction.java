/*
 * Acts only when the event comes from a component owned by a RecoveryDialog, and otherwise does
 * nothing. Each file name from the dialog is appended to the backup directory, split into two
 * parts, and opened as that second part plus ".sbf". A one-second pause follows each file, and the
 * dialog is then hidden and disposed.
 */
package com.tf.show.action.misc;

import com.tf.common.dlgs.RecoveryDialog;
import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;
import com.tf.show.common.BackupManager;
import com.tf.show.common.ShowCommon;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * RecoveryDialog 에서 복구가 요청되었을때 수행되는 기능.
 * BackupManager 의 백업 디렉토리에 있는 파일들을 새로운 윈도우에 자동으로 오픈함.
 */

public class RecoveryAction extends ShowAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof Component) {
            Component c = (Component) e.getSource();

            if (ShowCommon.getOwnerWindow(c) instanceof RecoveryDialog) {
                RecoveryDialog dialog = (RecoveryDialog) ShowCommon.getOwnerWindow(c);

                String[] fileList = dialog.getFileNames();

                // If the dialog returns no file names, the loop is skipped, but the dialog is
                // still hidden and disposed.
                for (int i = 0; i < fileList.length; i++) {
                    String[] path = ShowCommon.splitPath(BackupManager.getBackupDirectory() + fileList[i]);

                    // The first file is opened with false and every later one with true; with
                    // three files the flags are false, true, true.
                    if (i == 0) {
                        ShowCommands.openFile(findShowWindow(e), path[0], path[1] + ".sbf", false);
                    } else {
                        ShowCommands.openFile(findShowWindow(e), path[0], path[1] + ".sbf", true);
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {

                    }
                }

                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
