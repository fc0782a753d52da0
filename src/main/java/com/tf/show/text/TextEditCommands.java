/*
 * Forwards the TextEditing edits straight to one BaseDocument, which it also returns as the
 * document.
 */
package com.tf.show.text;

class TextEditCommands extends TextEditing {
    private final BaseDocument target;

    TextEditCommands(BaseDocument target) {
        this.target = target;
    }

    @Override
    public TextDocument getDocument() {
        return target;
    }

    @Override
    public void remove(int position, int length) throws BadLocationException {
        target.remove(position, length);
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        target.insertString(offset, text, attributes);
    }

    @Override
    public void replace(int position, int length, String text, AttributeSet attributes) throws BadLocationException {
        // Removal comes first so the insert lands where the removed text began; if remove throws,
        // nothing is inserted, but if insert throws, the removal stays done.
        target.remove(position, length);
        target.insertString(position, text, attributes);
    }
}
