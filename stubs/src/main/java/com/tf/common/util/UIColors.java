// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import java.awt.Color;

/** Colours shared by the program's panes. */
public class UIColors {

	/** The background of the slide sorter and outline panes. */
	public static final Color paneBackground = new Color(0xF4F4F4);
}
