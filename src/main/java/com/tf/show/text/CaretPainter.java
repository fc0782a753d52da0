/*
 * Draws the caret as a horizontal line in the caret color along the bottom edge of its bounds.
 * paint maps the dot to a rectangle through the text UI. When the current bounds have a positive
 * size but do not contain that rectangle, it repaints the old area if the clip misses it and then
 * moves the bounds. intersects is the containment test behind that check: it returns true only
 * when the given rectangle lies wholly inside the caret's bounds.
 */
package com.tf.show.text;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A thin cursor drawn as a line below the caret position.
 */
public class CaretPainter extends TextCaret {

    public void paint(Graphics g) {
        if (isVisible()) {

            TextView editor = getComponent();
            SizeProvider host = editor.getTextUI();
            Rectangle currentCaret = null;
            int dot = getDot();
            try {
                Rectangle loc = host.modelToView(editor, dot);
                currentCaret = loc;
            } catch (BadLocationException ble) {
                // can't render I guess
                return;
            }

            // paint the caret
            if ((width > 0) && (height > 0) && !intersects(currentCaret.x, currentCaret.y, currentCaret.width, currentCaret.height)) {
                Rectangle clip = g.getClipBounds();
                if ((clip != null) && !clip.contains(this)) {
                    repaint();
                }
                updateBounds(currentCaret);
            }

            // paint thin cursor
            g.setColor(editor.getCaretColor());
            // The line sits one pixel row below the bounds: bounds (10,20,2,15) draw from (10,35)
            // to (11,35).
            g.drawLine(x, y + height, x + width - 1, y + height);
        }
    }

    protected boolean intersects(int tx, int ty, int tw, int th) {
        int x, y, width, height;
        width = this.width;
        height = this.height;

        // ORing the four sizes gives a negative value when any one of them is negative, so any
        // negative size means no containment.
        if ((width | height | tw | th) < 0) {
            return false;
        }
        x = this.x;
        y = this.y;
        if (tx >= x && ty >= y) {
            if (tw > 0) {
                int right = width + x;
                int otherRight = tw + tx;
                // overflow || outside
                if (otherRight <= tx) {
                    if (right >= x || otherRight > right) {
                        return false;
                    }
                } else if (right >= x && otherRight > right) {
                    return false;
                }
            } else if (x + width < tx) {
                return false;
            }
            if (th > 0) {
                int bottom = height + y;
                int otherBottom = th + ty;
                // overflow || outside
                if (otherBottom <= ty) {
                    if (bottom >= y || otherBottom > bottom) {
                        return false;
                    }
                } else if (bottom >= y && otherBottom > bottom) {
                    return false;
                }
            } else if (y + height < ty) {
                return false;
            }
            return true;
        }
        return false;
    }
}
