// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.help;

import com.tf.common.help.event.EventAction;

import java.awt.Desktop;
import java.util.ArrayList;
import java.util.List;

/**
 * The help menu items 100 to 107 (help, website, release notes, support, registration, feedback,
 * update, customer registration) all open web pages, so they are enabled where a browser can be
 * started.
 */
public class HelpManager {

	private static final List<EventAction> listeners = new ArrayList<EventAction>();

	public static boolean isEnabled(int item) {
		return item >= 100 && item <= 107 && Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
	}

	/** Keeps a listener to run when the help state changes; nothing in this program changes it. */
	public static void addListener(EventAction action) {
		listeners.add(action);
	}
}
