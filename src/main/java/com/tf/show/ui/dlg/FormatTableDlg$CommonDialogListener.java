/*
 * Sends the dialog's preview button to applyPending, which applies the pending properties to the
 * selection and adds the result to the dialog's pending undoable edit.
 */
package com.tf.show.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatTableDlg$CommonDialogListener
  implements ActionListener
{
  public static final String PREVIEW_ACTION_COMMAND = "AC_PREVIEW";
  private final FormatTableDlg dialog;

  FormatTableDlg$CommonDialogListener(FormatTableDlg dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    if (cmd.equals("AC_PREVIEW"))
      this.dialog.applyPending();
  }
}
