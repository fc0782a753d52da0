// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import com.tf.common.imageutil.ImageEntry;

/** Picture store of a document; picture fills refer to it by index. */
public interface FillColor {
	ImageEntry getImage(int index);

	void addImage(int index, int type, byte[] data);

	/** The index under which this store keeps the picture of the given index; stores share indexes. */
	default int resolveIndex(int index) {
		return index;
	}
}
