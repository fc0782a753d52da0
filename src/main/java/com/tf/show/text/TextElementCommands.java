/*
 * Routes paragraph-editing calls to a TextCaret: setAttributes becomes setDot and updateAttributes
 * becomes moveDot, each passing the position and attributes unchanged. The private constructor
 * leaves creation to code inside this class.
 */
package com.tf.show.text;

class TextElementCommands extends ParagraphEditing {
    private final TextCaret target;

    private TextElementCommands(TextCaret target) {
        this.target = target;
    }

    @Override
    public ParagraphModel getParagraphModel() {
        return target;
    }

    @Override
    public void setAttributes(int position, Attributes settings) {
        target.setDot(position, settings);
    }

    @Override
    public void updateAttributes(int position, Attributes settings) {
        target.moveDot(position, settings);
    }
}
