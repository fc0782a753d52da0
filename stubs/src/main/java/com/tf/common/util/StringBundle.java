// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

/** A string table over a java.util.ResourceBundle (.properties files). */
public class StringBundle {

	private final ResourceBundle bundle;

	private StringBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/** @throws java.util.MissingResourceException when no bundle of that name exists */
	public static StringBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
		return new StringBundle(ResourceBundle.getBundle(baseName, locale, loader));
	}

	/** @throws java.util.MissingResourceException when the key is absent */
	public String getString(String key) {
		return bundle.getString(key);
	}
}
