package com.tf.show.text;

import java.awt.Graphics;

/**
 * Handler attached to a text view.
 *
 */
public interface TextHandler {

    /**
     * attach to a view.
     *
     * @param v
     */
    void attach(TextView v);

    /**
     * should return an object to be used during read.
     *
     * @see #reset
     * @see #write
     */
    Object read(int position, int length, TextBuffer buffered_chars) throws BadLocationException;

    /**
     * reverse of attach.
     *
     * @param v
     */
    void detach(TextView v);

    /**
     * @param m
     */
    void write(Object m);

    /**
     * @param results
     * @param position
     * @param length
     */
    void writeRange(Object results, int position, int length) throws BadLocationException;

    /**
     * Restores the handler's state; read's documentation pairs it with this method and with write.
     */
    void reset();

    /** paint the current document. */
    void paint(Graphics g);

    TextSegment[] getSegments();
}
