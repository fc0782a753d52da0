package com.tf.show.text;

/** Where a text view is drawn: a panel of the document window or a renderer of shape pictures. */
public interface TextRenderContext {
}
