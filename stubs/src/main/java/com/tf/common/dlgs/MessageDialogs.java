// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialogs {

	/** Shows a notice to read before going on; 0 when the user goes on, 1 when not. */
	public static int showNoticeDialogFor(Component owner, Object notice) {
		int r = JOptionPane.showConfirmDialog(owner, notice, UiLayout.text("IDS_NOTICE_TITLE"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		return r == JOptionPane.OK_OPTION ? 0 : 1;
	}
}
