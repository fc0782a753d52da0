// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.action;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display strings of the drawing actions, read from the bundle com/tf/drawing/action/ActionStrings.
 */
public final class ActionStrings {

	private static ResourceBundle bundle;

	/** Returns the string for key, or the key itself when the bundle lacks it. */
	public static synchronized String getActionString(String key) {
		try {
			if (bundle == null) {
				bundle = ResourceBundle.getBundle("com.tf.drawing.action.ActionStrings");
			}
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
