// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Constants shared by the drawing library and the program's drawing code. */
public interface DrawingConstants {
}
