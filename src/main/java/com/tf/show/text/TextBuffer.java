package com.tf.show.text;

/** Paints a highlighted range of text. */
public interface TextBuffer {
}
