/*
 * A TextCaret that also implements ParagraphModel and keeps the TextDocument it is given at
 * construction.
 */
package com.tf.show.text;

public class TextModelView extends TextCaret implements ParagraphModel {
    private final TextDocument model;

    public TextModelView(TextDocument model) {
        this.model = model;
    }
}
