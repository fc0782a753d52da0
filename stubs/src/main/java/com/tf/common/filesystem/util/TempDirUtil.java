// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.filesystem.util;

import java.io.File;

public class TempDirUtil {

	/** The system temporary folder, without a trailing separator. */
	public static String getTempDirPath() {
		return new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
	}
}
