package com.tf.show.ui;

import com.tf.common.control.TFToggleButton;

/**
 * Toggle button for a JSPageViewbar. Repeated setEnabled calls with the current value never reach
 * super.
 */
class PageViewbarButton extends TFToggleButton {
    private final JSPageViewbar owner;

    PageViewbarButton(JSPageViewbar theOwner) {
        owner = theOwner;
    }

    /**
     * Changes the enabled state only when it differs from the current one.
     */
    public void setEnabled(boolean newValue) {
        if (newValue != this.isEnabled()) {
            super.setEnabled(newValue);
        }
    }
}
