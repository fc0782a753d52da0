// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import java.awt.GraphicsEnvironment;
import java.util.Locale;

/** The operating system the program runs on. */
public class PlatformUtils {

	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	public static boolean isWindows() {
		return OS.startsWith("windows");
	}

	public static boolean isMac() {
		return OS.startsWith("mac");
	}

	public static boolean isUnix() {
		return !isWindows() && !isMac() && (OS.contains("nux") || OS.contains("nix") || OS.contains("bsd") || OS.contains("sunos") || OS.contains("aix"));
	}

	/** A system known only as a Java VM. */
	public static boolean isJava() {
		return !isWindows() && !isMac() && !isUnix();
	}

	/** 1 Windows, 2 Mac, 3 Unix, -1 any other system. */
	public static int getPlatformId() {
		return isWindows() ? 1 : isMac() ? 2 : isUnix() ? 3 : -1;
	}

	/** A system with a native look and feel in the JDK. */
	public static boolean isNativePlatform() {
		return isWindows() || isMac();
	}

	/** Mac painting needs the clip of a component's graphics widened past its edges. */
	public static boolean isClipRequired() {
		return isMac();
	}

	public static boolean supportsUndecorated() {
		return !GraphicsEnvironment.isHeadless();
	}
}
