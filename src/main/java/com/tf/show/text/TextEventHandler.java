/*
 * Callback with a single method that receives a TextEvent.
 */
package com.tf.show.text;

import com.tf.show.text.event.TextEvent;

public interface TextEventHandler {
    void handleEvent(TextEvent event);
}
