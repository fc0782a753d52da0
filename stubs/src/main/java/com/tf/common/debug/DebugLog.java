// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.debug;

/** Debug output on standard error; on when the system property "debug" is true. */
public class DebugLog {

	public static boolean enabled = Boolean.getBoolean("debug");

	public static final String lineSeparator = System.lineSeparator();

	public static void log(String type, String msg) {
		System.err.println("[" + type + "] " + msg);
	}

	public static void trace(String category, String msg) {
		System.err.print("[" + category + "] " + msg);
	}

	public static void print(String s) {
		System.err.println(s);
	}

	public static void logException(Throwable t) {
		t.printStackTrace();
	}
}
