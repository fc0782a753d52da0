// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

public class NameUtils {

	private static final int MAX_LENGTH = 40;

	/** A long path shortened to "..." and its last folders and name, at most 40 characters. */
	public static String abbreviate(String name) {
		if (name == null || name.length() <= MAX_LENGTH) {
			return name;
		}
		String tail = name.substring(name.length() - (MAX_LENGTH - 3));
		int sep = Math.max(tail.indexOf('/'), tail.indexOf('\\'));
		return "..." + (sep >= 0 ? tail.substring(sep) : tail);
	}
}
