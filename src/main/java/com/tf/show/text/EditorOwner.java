package com.tf.show.text;

/** A panel of the document window that holds a text editor. */
public interface EditorOwner extends TextRenderContext {
}
