// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs.event;

import java.util.EventObject;

/** Tells which character of which font was picked in a symbol dialog. */
public class DialogEvent extends EventObject {

	private final String fontName;
	private final char character;

	public DialogEvent(Object source, String fontName, char character) {
		super(source);
		this.fontName = fontName;
		this.character = character;
	}

	public String getFontName() {
		return fontName;
	}

	public char getCharacter() {
		return character;
	}
}
