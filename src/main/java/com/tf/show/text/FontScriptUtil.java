package com.tf.show.text;

import java.awt.Font;
import java.util.Locale;

/** Tells which script a font is made for, and its name in a language. */
public final class FontScriptUtil {
	private FontScriptUtil() {
	}

	/** The family name of the font as written in the locale. */
	public static String getLocalizedName(Locale locale, String name) {
		if (name == null)
			return null;
		Font f = new Font(name, Font.PLAIN, 12);
		return f.getFamily().equals(Font.DIALOG) && !name.equals(Font.DIALOG) ? name : f.getFamily(locale);
	}

	private static boolean covers(String name, char sample) {
		return name != null && new Font(name, Font.PLAIN, 12).canDisplay(sample)
				&& CharClassifier.isKnownFont(new Font(name, Font.PLAIN, 12).getFamily(Locale.ROOT));
	}

	/** A font that has Hangul or CJK ideographs. */
	public static boolean isAsianFontName(String name) {
		return covers(name, '\uAC00') || covers(name, '\u4E00') || covers(name, '\u3042');
	}

	/** A font that has Latin letters and no East Asian characters. */
	public static boolean isLatinFontName(String name) {
		return covers(name, 'A') && !isAsianFontName(name);
	}

	/** A font for neither: symbols and other scripts. */
	public static boolean isOtherFontName(String name) {
		return !isLatinFontName(name) && !isAsianFontName(name);
	}
}
