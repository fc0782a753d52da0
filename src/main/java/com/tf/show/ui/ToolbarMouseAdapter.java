/*
 * Mouse handler for the note pane. A press makes either the active editor or the note pane
 * current, depending on whether the placeholder is shown, and refreshes actions in the placeholder
 * case. A right-button press shows the popup, and every release also calls showPopup.
 */
package com.tf.show.ui;

import com.tf.show.ShowCommands;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ToolbarMouseAdapter extends MouseAdapter {
	
	private final NotePane owner;
	
	ToolbarMouseAdapter(NotePane owner) {
		this.owner = owner;
	}
    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent e) {
        // While the placeholder is shown, the active editor stays current, and the actions are
        // refreshed for its context.
        if (NotePane.isPlaceholderShown(owner)) {
        	owner.editor.setCurrentEditor(owner.editor.getActiveEditor());
            ShowCommands.updateActions(owner.getEditor().getShowContext());
        } else {
        	owner.editor.setCurrentEditor(owner);
        }

        // Show popupmenu by right button of mouse.
        if (SwingUtilities.isRightMouseButton(e)) {
            NotePane.showPopup(owner ,e);
        }
    }


    /**
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent e) {
        // Called for every release, whatever the button; whether a popup actually appears is left
        // to NotePane.showPopup.
        NotePane.showPopup(owner ,e);
    }
}
