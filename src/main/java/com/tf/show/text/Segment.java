package com.tf.show.text;

/** A run of characters of the document, read without copying. */
public class Segment extends javax.swing.text.Segment {
}
