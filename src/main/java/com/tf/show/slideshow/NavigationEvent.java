package com.tf.show.slideshow;

import java.util.EventObject;

/**
 * Sent by the canvas to its navigator when a render is done.
 */
public class NavigationEvent extends EventObject {

    /**
     * True after a whole slide was shown for an automatic show, whose stepIndex already names the
     * next step; false after a step render or a render of the click-driven show.
     */
    boolean forward;
    private final boolean valid;

    /**
     * @param valid false when the show has ended or is closing, so nothing follows
     */
    public NavigationEvent(Object source, boolean forward, boolean valid) {
        super(source);
        this.forward = forward;
        this.valid = valid;
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isValid() {
        return valid;
    }
}
