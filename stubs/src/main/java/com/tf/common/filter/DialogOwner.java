// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.filter;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/** Finds the frame that should own a dialog. */
public class DialogOwner {

	/** The frame of the active window, else the first showing frame, else null. */
	public static Frame get() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		while (w != null && !(w instanceof Frame)) {
			w = w.getOwner();
		}
		if (w != null) {
			return (Frame) w;
		}
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				return f;
			}
		}
		return null;
	}
}
