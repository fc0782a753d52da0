/*
 * Exposes one int offset; a document's createPosition returns one, and SelectionHighlighter passes
 * it on to move the caret.
 */
package com.tf.show.text;

public interface OffsetProvider {
    public int getOffset();
}
