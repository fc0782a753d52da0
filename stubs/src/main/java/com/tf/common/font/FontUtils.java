// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.font;

import com.tf.common.i18n.LocaleUtils;

import java.awt.Font;
import java.util.Locale;

public class FontUtils {

	/** The usual default document font for the language of the format locale. */
	public static String getDefaultFontName() {
		Locale locale = LocaleUtils.getFormatLocale();
		switch (locale.getLanguage()) {
		case "ko":
			return "Gulim";
		case "ja":
			return "MS PGothic";
		case "zh":
			return Locale.TRADITIONAL_CHINESE.getCountry().equals(locale.getCountry()) ? "PMingLiU" : "SimSun";
		default:
			return "Arial";
		}
	}

	public static Font createFont(String name, int style, int size) {
		return new Font(name, style, size);
	}
}
