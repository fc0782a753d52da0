// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The font families installed on this system. */
public class SystemFonts {

	private static String[] latinNames;
	private static String[] asianNames;

	/** Families that can show Latin letters. */
	public static synchronized String[] getLatinFontNames() {
		if (latinNames == null) {
			latinNames = select("Aa");
		}
		return latinNames.clone();
	}

	/** Families that can show Hangul or CJK ideographs. */
	public static synchronized String[] getAsianFontNames() {
		if (asianNames == null) {
			asianNames = select("\uAC00\u4E00");
		}
		return asianNames.clone();
	}

	public static boolean isInstalled(String name) {
		return name != null && Arrays.asList(families()).contains(name);
	}

	private static String[] families() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	private static String[] select(String sample) {
		List<String> names = new ArrayList<String>();
		for (String family : families()) {
			Font font = new Font(family, Font.PLAIN, 12);
			for (char c : sample.toCharArray()) {
				if (font.canDisplay(c)) {
					names.add(family);
					break;
				}
			}
		}
		return names.toArray(new String[0]);
	}
}
