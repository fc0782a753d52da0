package com.tf.show.text;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Sorts characters by script and knows the fonts of the system. */
public final class CharClassifier {
	private static String[] fontNames;
	private static Set<String> known;

	private CharClassifier() {
	}

	/** Hangul syllables and jamo. */
	public static boolean isKorean(char c) {
		return (c >= 0xAC00 && c <= 0xD7A3) || (c >= 0x1100 && c <= 0x11FF) || (c >= 0x3130 && c <= 0x318F);
	}

	/** Characters of the East Asian scripts, which take the Asian font of a run. */
	public static boolean isEastAsian(char c) {
		Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
		return isKorean(c) || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || b == Character.UnicodeBlock.HIRAGANA
				|| b == Character.UnicodeBlock.KATAKANA || b == Character.UnicodeBlock.BOPOMOFO
				|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/** The font families of the system, sorted. */
	public static synchronized String[] getFontNames() {
		if (fontNames == null) {
			fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT);
			Arrays.sort(fontNames);
			known = new HashSet<String>(Arrays.asList(fontNames));
		}
		return fontNames.clone();
	}

	public static synchronized boolean isKnownFont(String name) {
		getFontNames();
		return name != null && known.contains(name);
	}

	/** The font used where none is named: the first of the usual text fonts the system has. */
	public static String getDefaultFont() {
		Locale l = Locale.getDefault();
		String[] wanted = Locale.KOREAN.getLanguage().equals(l.getLanguage())
				? new String[] { "Gulim", "Malgun Gothic", "Noto Sans CJK KR", "Arial" }
				: new String[] { "Arial", "Liberation Sans", "DejaVu Sans" };
		for (String name : wanted) {
			if (isKnownFont(name))
				return name;
		}
		return java.awt.Font.SANS_SERIF;
	}

	/** The size new text starts with, as shown in the size box. */
	public static String getCurrentFontSize() {
		return String.valueOf(AttributeUtils.getFontSize(null));
	}
}
