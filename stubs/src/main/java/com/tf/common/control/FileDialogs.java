// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Component;

public class FileDialogs {

	/** A file dialog with the given title: mode 0 to open a file, 1 to save one. */
	public static FileDialog createFileDialog(Component owner, String title, int mode) {
		return new FileDialog(owner, title, mode);
	}
}
