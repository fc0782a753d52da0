package com.tf.show.text;

/**
 * Caret type that holds the text model passed at construction; the reference never changes.
 */
public class TextModelView extends TextCaret implements CaretType {
    private final TextModel model;

    public TextModelView(TextModel model) {
        this.model = model;
    }
}
