// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.ole.property;

import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;
import org.apache.poi.poifs.filesystem.DirectoryEntry;

/** The summary property set streams of one storage of a compound file. */
public class PropertySetStorage {

	private final DirectoryEntry storage;

	public PropertySetStorage(DirectoryEntry storage) {
		this.storage = storage;
	}

	public SummaryInformation getSummaryInformation() throws PropertyStreamNotFoundException, PropertySetException {
		try {
			return new SummaryInformation(new org.apache.poi.hpsf.SummaryInformation(
					read(org.apache.poi.hpsf.SummaryInformation.DEFAULT_STREAM_NAME)));
		} catch (UnexpectedPropertySetTypeException e) {
			throw new PropertySetException(e.getMessage(), e);
		}
	}

	public DocumentSummaryInformation getDocumentSummaryInformation() throws PropertyStreamNotFoundException, PropertySetException {
		try {
			return new DocumentSummaryInformation(read(DocumentSummaryInformation.DEFAULT_STREAM_NAME));
		} catch (UnexpectedPropertySetTypeException e) {
			throw new PropertySetException(e.getMessage(), e);
		}
	}

	private PropertySet read(String name) throws PropertySetException {
		if (!storage.hasEntry(name)) {
			throw new PropertyStreamNotFoundException(name);
		}
		try {
			return PropertySetFactory.create(storage, name);
		} catch (Exception e) {
			throw new PropertySetException(name, e);
		}
	}
}
