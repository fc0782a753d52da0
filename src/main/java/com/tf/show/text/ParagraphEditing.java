/*
 * Abstract contract for reading a paragraph model and setting or updating attributes at an index.
 */
package com.tf.show.text;

public abstract class ParagraphEditing {

    public abstract ParagraphModel getParagraphModel();

    public abstract void setAttributes(int index, Attributes attributes);

    public abstract void updateAttributes(int index, Attributes attributes);

}
