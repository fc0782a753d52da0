// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** The file records kept with a shape (the program's record set implements it). */
public interface ShapeRecordHolder {
	Object clone();
}
