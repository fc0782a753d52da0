package com.tf.show.text;

/** A renderer that draws text into pictures of shapes. */
public interface TextRenderContext {
}
