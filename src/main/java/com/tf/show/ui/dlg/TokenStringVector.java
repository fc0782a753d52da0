package com.tf.show.ui.dlg;

/**
 * The text of one shape with a match range. find looks for a string from the end of the range
 * on and, when it finds one, makes the range that match.
 */
public class TokenStringVector {

	private final String text;
	private int start;
	private int end;

	public TokenStringVector(String text) {
		this.text = text == null ? "" : text;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	/** Finds s from the end of the range on; wholeWord needs a non-word character or an edge on both sides. */
	public boolean find(String s, boolean matchCase, boolean wholeWord) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = Math.max(0, end); i + s.length() <= text.length(); i++) {
			if (text.regionMatches(!matchCase, i, s, 0, s.length())
					&& (!wholeWord || (!isWordChar(i - 1) && !isWordChar(i + s.length())))) {
				start = i;
				end = i + s.length();
				return true;
			}
		}
		return false;
	}

	private boolean isWordChar(int i) {
		return i >= 0 && i < text.length() && Character.isLetterOrDigit(text.charAt(i));
	}
}
