/*
 * Binds one Presentation frame, set at construction, to a WindowToFrontMenuItem. When that menu
 * item fires, an already active frame only gets the item marked selected, and any other frame is
 * brought to the front. Events from other sources are ignored, and detach clears the frame so that
 * getFrame then returns null.
 */
package com.tf.show.action.misc;

import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;
import com.tf.show.ui.WindowToFrontMenuItem;

import java.awt.event.ActionEvent;

public class WindowToFrontAction extends ShowAction {
    public WindowToFrontAction(Presentation frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if (src instanceof WindowToFrontMenuItem) {
            WindowToFrontMenuItem windowToFront = (WindowToFrontMenuItem) src;
            if (frame.isActive()) {
                windowToFront.setSelected(true);
            } else {
                frame.toFront();
            }
        }
    }

    public Presentation getFrame() {
        return frame;
    }

    public void detach() {
        frame = null;
    }

    private Presentation frame;
}
