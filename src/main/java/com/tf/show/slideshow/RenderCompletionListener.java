package com.tf.show.slideshow;

/**
 * An interface which provides a capability of processing a navigation event.
 */
public interface RenderCompletionListener {
    
    /**
     * Called with a navigation event.<br>
     * @param e The event.
     */
    void onRendered(NavigationEvent e);
}
