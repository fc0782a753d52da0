// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.swing;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MouseEventUtils {

	public static boolean isPopupTrigger(MouseEvent e) {
		return e.isPopupTrigger();
	}

	public static boolean isRightButton(MouseEvent e) {
		return SwingUtilities.isRightMouseButton(e);
	}
}
