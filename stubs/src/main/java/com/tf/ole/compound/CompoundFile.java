// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.compound;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import com.tf.ole.property.PropertySetStorage;

/** An OLE2 compound file read into memory; its streams are looked up by name in the root storage. */
public class CompoundFile {

	private final DirectoryNode root;

	CompoundFile(POIFSFileSystem fs) {
		root = fs.getRoot();
	}

	/** Returns the named stream of the root storage, or null if there is none. */
	public CompoundStream getStream(String name) throws IOException {
		if (!root.hasEntry(name) || !root.getEntry(name).isDocumentEntry()) {
			return null;
		}
		try (InputStream in = root.createDocumentInputStream(name)) {
			return new CompoundStream(in.readAllBytes());
		}
	}

	/** The property sets of the root storage (the only storage the callers ask for, as 1). */
	public PropertySetStorage getPropertyStorage(int storage) {
		return new PropertySetStorage(root);
	}
}
