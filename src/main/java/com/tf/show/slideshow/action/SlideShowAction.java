package com.tf.show.slideshow.action;

import com.tf.common.swing.BaseAction;
import com.tf.show.slideshow.SlideShowFrame;
import com.tf.show.slideshow.SlideShowNavigator;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JPopupMenu;

/**
 * Base class of the slide show's actions. SlideShowFrame creates them by name with no arguments.
 */
public abstract class SlideShowAction extends BaseAction {

    /**
     * The slide show frame of the event source, found through parents and popup invokers, or null.
     */
    public SlideShowFrame findFrame(EventObject event) {
        Component c = (Component) event.getSource();
        while (c != null && !(c instanceof SlideShowFrame)) {
            c = (c instanceof JPopupMenu) ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return (SlideShowFrame) c;
    }

    /** The navigator of the event's slide show. */
    public SlideShowNavigator findNavigator(EventObject event) {
        return findFrame(event).getController();
    }
}
