// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.io;

import java.io.File;

/** A file path on the local file system. */
public class XFile extends File {

	public XFile(String path) {
		super(path);
	}

	public String getFullPath() {
		return getAbsolutePath();
	}
}
