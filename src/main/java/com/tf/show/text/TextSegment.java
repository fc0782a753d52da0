package com.tf.show.text;

/** A highlighted range of text. */
public interface TextSegment {
}
