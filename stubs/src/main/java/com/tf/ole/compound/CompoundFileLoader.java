// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.compound;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class CompoundFileLoader {

	/** Reads an OLE2 compound file; throws on bytes that are not one. */
	public static CompoundFile load(byte[] data) throws IOException {
		return new CompoundFile(new POIFSFileSystem(new ByteArrayInputStream(data)));
	}
}
