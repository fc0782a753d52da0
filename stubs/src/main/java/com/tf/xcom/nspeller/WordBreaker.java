// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.nspeller;

import java.text.BreakIterator;

/** Word boundaries of a text, as {@link BreakIterator#getWordInstance()} finds them. */
public class WordBreaker {

	public static final int DONE = BreakIterator.DONE;

	private final BreakIterator boundaries = BreakIterator.getWordInstance();

	public static WordBreaker getInstance() {
		return new WordBreaker();
	}

	public void setText(String text) {
		boundaries.setText(text);
	}

	/** The next boundary after the current one, or {@link #DONE} after the end of the text. */
	public int next() {
		return boundaries.next();
	}
}
