package com.tf.show.text;

import java.awt.Rectangle;

/**
 *  Scrolls the rectangle into view on the owner's component.
 */

class RectScrollTask implements Runnable {

    Rectangle rect;
    private final TextCaret owner;

    RectScrollTask(TextCaret owner, Rectangle rect) {
        this.owner = owner;
        this.rect = rect;
    }

    public void run() {
        // Scrolls only if the caret still has a component when this runs.
        if (owner.component != null)
            owner.component.scrollRectToVisible(rect);
    }
}
