// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.compound;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** Collects named streams and writes them as a new OLE2 compound file on finish. */
public class CompoundFileWriter {

	private final OutputStream out;
	private final POIFSFileSystem fs = new POIFSFileSystem();

	/** The caller closes the stream after {@link #finish()}. */
	public CompoundFileWriter(OutputStream out) {
		this.out = out;
	}

	public void addStream(String name, byte[] data) throws IOException {
		fs.createDocument(new ByteArrayInputStream(data), name);
	}

	public void finish() throws IOException {
		fs.writeFilesystem(out);
		fs.close();
	}
}
