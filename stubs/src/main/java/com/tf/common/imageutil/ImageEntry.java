// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.imageutil;

import java.util.Arrays;

/** The bytes of one picture of a document and its picture type. */
public class ImageEntry {

	private byte[] data;
	private final int type;

	public ImageEntry(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	public byte[] getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	public boolean isSameImage(ImageEntry other) {
		return other != null && other.type == type && Arrays.equals(other.data, data);
	}

	/** Frees what was built from the picture; the bytes stay, for the document is saved from them (decoded pictures are held weakly by the painter). */
	public void release() {
	}
}
