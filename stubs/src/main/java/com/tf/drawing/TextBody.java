// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

/** Text held by a shape (the program's text holder implements it). */
public interface TextBody {
}
