// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.filesystem.util;

import javax.swing.filechooser.FileSystemView;

public class FileUtilities {

	/** The user's default documents folder (the home folder where there is none). */
	public static String getDefaultWorkDirectory() {
		return FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
	}
}
