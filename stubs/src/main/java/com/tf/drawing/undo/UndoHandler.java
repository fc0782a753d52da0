// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.undo;

/**
 * Marks the object that records the undo of drawing selection changes of a document view.
 */
public interface UndoHandler {
}
