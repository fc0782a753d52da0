// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import java.util.Hashtable;

/** The document a drawing belongs to. */
public interface DrawingDocument {
	/** The store of the document's pictures. */
	FillColor getDrawingState();

	/** Default shape properties of the document (PropertyKey to value). */
	Hashtable getProperties();
}
