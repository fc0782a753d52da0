/*
 * Wraps a focus request in a Runnable; each run asks the editor pane of the given placeholder text
 * view for keyboard focus.
 */
package com.tf.show.ui;

import com.tf.show.drawing.PlaceholderTextView;

class FocusRunnable implements Runnable {
    private final ZoomComboBox owner;
    private final PlaceholderTextView target;

    FocusRunnable(ZoomComboBox theOwner, PlaceholderTextView theTarget) {
        owner = theOwner;
        target = theTarget;
    }

    public void run() {
        target.getTextEditorPane().requestFocus();
    }

}
