package com.tf.show.action.help;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>ReleaseNoteAction</code> is responsible for action performed for ReleaseNote
 * which is located in Help menu.
 * 
 */

public class ReleaseNoteAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.showReleaseNote.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.showReleaseNote(aw);
    }
}
