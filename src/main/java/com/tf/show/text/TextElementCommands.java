package com.tf.show.text;

/**
 * Forwards paragraph attribute commands to the caret given at construction.
 */
class TextElementCommands extends ParagraphEditing {
    private final TextCaret target;

    private TextElementCommands(TextCaret target) {
        this.target = target;
    }

    @Override
    public ParagraphModel getModel() {
        return target;
    }

    @Override
    public void setAttributes(int position, Attributes settings) {
        target.applyAttributes(position, settings);
    }

    @Override
    public void addAttributes(int position, Attributes settings) {
        target.mergeAttributes(position, settings);
    }
}
