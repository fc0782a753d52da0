package com.tf.show.text;

import java.io.IOException;

/** Thrown while reading when the text names another character set to read it with. */
public class CharsetDirective extends IOException {
	private final String charset;
	private final boolean store;

	public CharsetDirective(String charset, boolean store) {
		super(charset);
		this.charset = charset;
		this.store = store;
	}

	public String getCharset() {
		return charset;
	}

	public boolean shouldStoreCharset() {
		return store;
	}
}
