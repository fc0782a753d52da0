/*
 * A caret that fills, in XOR mode, the span from the dot to the next offset, starting one offset
 * earlier on Mac-like systems. install takes the selection background from the document attributes
 * at the composed text start when the document is an AttributeEditor, and otherwise falls back to
 * the component's colors. handleMouse passes clicks inside the composed text range to normal caret
 * handling. Other clicks end input method composition and queue a task that places the caret at
 * the clicked offset.
 */
package com.tf.show.text;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.io.Serializable;

import com.tf.show.common.ShowCommon;

/**
 * A caret that XOR-fills the bounds of the character at the caret.
 */
@SuppressWarnings("serial")
class SelectionHighlighter extends TextCaret implements Serializable {
    Color selectionBackground;
    Color selectionForeground;
    
    /**
     * View whose composed text length bounds the click range and which is handed to
     * CaretPositionTask; it is held apart from the installed component.
     */
    private final TextView owner;

    SelectionHighlighter(TextView owner) {
        this.owner = owner;
    }

    public void install(TextView c) {
        super.install(c);
        
        TextDocument doc = c.getDocument();
        if (doc instanceof AttributeEditor) {
            final AttributeEditor attributeEditor = (AttributeEditor) doc;
            selectionBackground = attributeEditor.getBackground(
                    attributeEditor.getLeafElement(TextView.getComposedStart(c).getOffset()).getAttributes());
        }
        
        if (selectionBackground == null) {
            selectionBackground = c.getBackground();
        }
        
        if (selectionForeground == null) {
            selectionForeground = c.getForeground();
        }
    }


    public void paint(Graphics g) {
        if (isVisible()) {
            try {
                int dot = getDot();
                if (ShowCommon.isMacLike() == true) {
                    dot--;
                }

                Rectangle rect1 = component.modelToView(dot);
                // The fill width is the x distance to the next offset's rectangle: rect1.x 40 and
                // rect2.x 47 give a 7 pixel fill.
                Rectangle rect2 = component.modelToView(dot + 1);

                if ((width > 0) && (height > 0) && !intersects(rect1.x, rect1.y, rect1.width, rect1.height)) {
                    System.out.println("inside loop");
                    Rectangle clip = g.getClipBounds();
                    if ((clip != null) && !clip.contains(this)) {
                        repaint();
                    }
                    updateBounds(new Rectangle(rect1.x, rect1.y, rect2.x - rect1.x, rect1.height));
                }
                                
                // paint highlighter
                g.setColor(Color.black);
                // In XOR mode with white, drawing black swaps black and white pixels, so painting
                // the same span twice restores it; setPaintMode returns to normal drawing for
                // later painters.
                g.setXORMode(Color.white);
                g.fillRect(rect1.x, rect1.y, rect2.x - rect1.x, rect1.height);
                g.setPaintMode();
                
            } catch (BadLocationException e) {
                // can't render I guess
            }
        }
    }

    /**
     * Update the current x, y, width and height.
     */
    protected synchronized void updateBounds(Rectangle newValue) {
        // A null rectangle leaves both the bounds and the display untouched.
        if (newValue != null) {
            x = newValue.x;
            y = newValue.y;
            width = newValue.width;
            height = newValue.height;
            repaint();
        }
    }

    protected void handleMouse(MouseEvent e) {
        final TextView c = this.component;
        int offs = c.viewToModel(new Point(e.getX(), e.getY()));

        int p0 = TextView.getComposedStart(c).getOffset();

        // The accepted range is inclusive at both ends: with a composed start of 10 and composed
        // text "abc", offsets 10 through 13 reach the normal handler.
        if ((offs >= TextView.getComposedStart(c).getOffset())
                && (offs <= p0 + TextView.getComposedText(owner).length())) {
            super.handleMouse(e);
        } else {
            try {
                // The target offset is captured before endComposition, and the caret move runs
                // later on the event queue, after the current mouse handling finishes.
                final OffsetProvider position = c.getDocument().createPosition(offs);
                final InputContext ic = c.getInputContext();
                ic.endComposition();
                
                EventQueue.invokeLater(new CaretPositionTask(owner, c, position));
                
            } catch (BadLocationException ble) {
                // If createPosition fails, the composition is left open and the caret stays where
                // it was.
                System.err.println(ble);
            }
        }
        
    }
}
