// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.xcom.nspeller;

/** The host's cursor over the words of its document, driven by {@link SpellChecker#check}. */
public interface WordIterator {

	/** Moves to the next word and returns it; null after the last word. */
	String nextWord();

	/** Shows and selects the current word in the document. */
	void highlight();

	void replaceCurrent(String replacement);

	/** Replaces the current word and every later word equal to it. */
	void replaceAllMatches(String replacement);

	/** Goes back before the first word. */
	void reset();

	void release();
}
