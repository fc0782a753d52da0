// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.compound;

import java.io.ByteArrayInputStream;

/** The bytes of one stream of a compound file. */
public class CompoundStream extends ByteArrayInputStream {

	CompoundStream(byte[] data) {
		super(data);
	}

	public int getSize() {
		return count;
	}
}
