// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.i18n;

import java.awt.ComponentOrientation;
import java.util.Locale;

/** The program's locales and tests on them. */
public class LocaleUtils {

	/** The language in which Latin and East Asian text share one font. */
	public static final Locale SHARED_FONT_LOCALE = Locale.KOREAN;

	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	/** The locale of the user interface. */
	public static Locale getDisplayLocale() {
		return Locale.getDefault(Locale.Category.DISPLAY);
	}

	/** The locale of document content (numbers, dates, default fonts). */
	public static Locale getFormatLocale() {
		return Locale.getDefault(Locale.Category.FORMAT);
	}

	/** Chinese, Japanese or Korean. */
	public static boolean isEastAsian(Locale locale) {
		String lang = locale == null ? "" : locale.getLanguage();
		return lang.equals("zh") || lang.equals("ja") || lang.equals("ko");
	}

	public static boolean isRightToLeft(Locale locale) {
		return locale != null && !ComponentOrientation.getOrientation(locale).isLeftToRight();
	}

	public static boolean isSameLanguage(Locale a, Locale b) {
		return a != null && b != null && a.getLanguage().equals(b.getLanguage());
	}
}
