/*
 * Abstract contract for changing a text document by offset: remove, insert or replace text with
 * attributes, each allowed to throw BadLocationException.
 */
package com.tf.show.text;

public abstract class TextEditing {

    public abstract TextDocument getDocument();

    public abstract void remove(int offset, int length)
        throws BadLocationException;

    public abstract void insertString(int offset, String text, AttributeSet attributes)
        throws BadLocationException;

    public abstract void replace(int offset, int length, String text, AttributeSet attributes)
        throws BadLocationException;

}
