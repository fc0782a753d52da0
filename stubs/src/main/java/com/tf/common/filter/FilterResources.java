// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.filter;

import java.util.ResourceBundle;

/** The strings of the filter library, from com/tf/common/filter/FilterResource.properties. */
public class FilterResources {

	public static String getString(String key) {
		return ResourceBundle.getBundle("com.tf.common.filter.FilterResource").getString(key);
	}
}
