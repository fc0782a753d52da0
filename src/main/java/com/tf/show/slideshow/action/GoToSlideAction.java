package com.tf.show.slideshow.action;

import com.tf.show.slideshow.SlideShowNavigator;

import java.awt.event.ActionEvent;

/**
 * Shows the slide whose index is the action command (an item of the slide list). Slides left out
 * of the show are not shown.
 */
public class GoToSlideAction extends SlideShowAction {

    public void actionPerformed(ActionEvent e) {
        SlideShowNavigator navigator = findNavigator(e);
        int slide = Integer.parseInt(e.getActionCommand());
        if (navigator.indexOfSlide(slide) >= 0) {
            navigator.goToSlide(slide);
        }
    }
}
