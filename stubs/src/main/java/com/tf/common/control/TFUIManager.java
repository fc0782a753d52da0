// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.Toolkit;

import javax.swing.UIManager;

/** Questions about the look and feel in use. */
public class TFUIManager {

	public static boolean isNativeLookAndFeel() {
		return UIManager.getLookAndFeel().isNativeLookAndFeel();
	}

	/** True when the Windows look and feel draws with visual styles. */
	public static boolean isThemed() {
		return isNativeLookAndFeel()
				&& Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"));
	}
}
