/*
 * A closed set of three singleton kinds of document change. The private constructor allows no
 * other instances, so comparisons with == and != are valid, as in TextView.changed.
 */
package com.tf.show.text.event;

/** The kind of a document change. */
public final class TextEventType {
	public static final TextEventType INSERT = new TextEventType("INSERT");
	public static final TextEventType REMOVE = new TextEventType("REMOVE");
	public static final TextEventType CHANGE = new TextEventType("CHANGE");

	private final String name;

	private TextEventType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
