// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

public class StringUtils {

	/** True when the text holds a %XX escape and every '%' starts one, so URL decoding is safe. */
	public static boolean isUrlEncoded(String s) {
		if (s == null || s.indexOf('%') < 0) {
			return false;
		}
		for (int i = s.indexOf('%'); i >= 0; i = s.indexOf('%', i + 3)) {
			if (i + 2 >= s.length() || Character.digit(s.charAt(i + 1), 16) < 0 || Character.digit(s.charAt(i + 2), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
