// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.manager;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/** Calls the listener every so many minutes; runs from construction on. */
public class BackupTimer extends Timer {

	public BackupTimer(ActionListener listener, int minutes) {
		super(Math.max(1, minutes) * 60000, listener);
		start();
	}
}
