// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class AppletFileDialogFactory {

	/** Shows a small busy window over owner; the caller disposes it when the work is done. */
	public static Window createWaitWindow(Component owner) {
		JWindow w = new JWindow(owner == null ? null : SwingUtilities.getWindowAncestor(owner));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		bar.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		w.getContentPane().add(bar, BorderLayout.CENTER);
		w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		w.pack();
		w.setLocationRelativeTo(owner);
		w.setVisible(true);
		return w;
	}
}
