package com.tf.show.slideshow;

import com.tf.show.slideshow.action.SlideShowAction;

import java.awt.event.ActionEvent;

/**
 * The slideshow action which does nothing
 */
public class NoOpSlideShowAction extends SlideShowAction {

    /** The slideshow frame */
    private final SlideShowFrame frame;

    /**
     * Constructor
     * @param frame the slideshow frame
     */
    public NoOpSlideShowAction(SlideShowFrame frame) {
        // SlideShowFrame.createAction builds this action when an action id has no class name, so
        // the map still holds an action for that id.
        this.frame = frame;
    }

    /** Do Nothing */
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
