package com.tf.show.print;

/** The header and footer texts printed on handout pages. */
public class HeaderFooter {

	public static final int HEADER = 0;
	public static final int FOOTER = 1;

	private final String[] texts = new String[2];

	public void set(int which, String text) {
		texts[which] = text;
	}

	public String get(int which) {
		return texts[which];
	}
}
