// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.install;

import javax.swing.JFrame;

/** Runs a feature. Every feature is part of this program, so its task runs at once. */
public class Installer {

	public static void run(InstallTask task, JFrame owner) {
		task.execute();
	}
}
