package com.tf.show.ui.slidenote;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Registered on the container's vertical bar; pressing it shows the page indicator on the note
 * view, and releasing it removes the indicator.
 */
class NoteMouseHandler extends MouseAdapter {

    /**
     * A main component
     */
    private final SlideNoteContainer notePanel;


    /**
     * Constructor
     *  
     * @param notePanel <code>SlideNoteContainer</code> that this handler will register to
     */
    NoteMouseHandler(SlideNoteContainer notePanel) {
        this.notePanel = notePanel;
    }


    /**
     * Show the page indicator at the pressed point.
     * 
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent me) {
        // The press arrives in the vertical bar's coordinates, so it is converted into the note
        // view's space before it sets the indicator's vertical position.
        SlideNoteContainer.getNoteView(this.notePanel).setLastPoint(
                SwingUtilities.convertPoint(
                        SlideNoteContainer.getVerticalBar(this.notePanel), me.getPoint(),
                        SlideNoteContainer.getNoteView(this.notePanel)));

    }


    /**
     * Hide the page indicator.
     * 
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent me) {
        // The indicator is drawn straight onto the view's graphics rather than in paint, so only a
        // repaint erases it.
        SlideNoteContainer.getNoteView(this.notePanel).repaint();
        // With a null point, setLastPoint and drawPageIndicator draw nothing until the next press.
        SlideNoteContainer.getNoteView(this.notePanel).setLastPoint((Point) null);
    }
}
