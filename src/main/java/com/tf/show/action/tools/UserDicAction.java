/*
 * Builds and shows a new UserDicDlg for the event's show window on each action; as an install
 * hook, its execute step does nothing.
 */
package com.tf.show.action.tools;

import com.tf.show.action.ShowAction;
import com.tf.show.ui.dlg.UserDicDlg;
import com.tf.xcom.install.InstallHook;

import java.awt.event.ActionEvent;

public class UserDicAction extends ShowAction implements InstallHook {

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        UserDicDlg dlg = new UserDicDlg(findShowWindow(e));
        dlg.showDialog();
    }

    /** {@inheritDoc} */
    public void execute() {
    }

}
