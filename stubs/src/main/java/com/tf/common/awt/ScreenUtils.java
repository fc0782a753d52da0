// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.awt;

import com.tf.common.util.PlatformUtils;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/** Screen, clipboard and platform facts. */
public class ScreenUtils {

	private static ClipboardHelper clipboardHelper;

	public static Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/** Dots per inch of the screen; 96 when there is no screen. */
	public static int getScreenResolution() {
		return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/** The system clipboard, or a clipboard private to this program when there is no screen. */
	public static synchronized ClipboardHelper getClipboardHelper() {
		if (clipboardHelper == null) {
			Clipboard clipboard = GraphicsEnvironment.isHeadless() ? new Clipboard("local")
					: Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboardHelper = new ClipboardHelper(clipboard);
		}
		return clipboardHelper;
	}

	/** Bit 1 Windows, bit 2 Mac, bit 4 Unix. */
	public static int getPlatformFlags() {
		return (PlatformUtils.isWindows() ? 1 : 0) | (PlatformUtils.isMac() ? 2 : 0) | (PlatformUtils.isUnix() ? 4 : 0);
	}
}
