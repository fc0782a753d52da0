/*
 * Runnable that, when run, sets the zoom combo box's text from the stored index.
 */
package com.tf.show.ui;

class IndexedRunnable implements Runnable {
    private final int index;
    private final ZoomComboBox target;

    IndexedRunnable(ZoomComboBox owner, int theIndex) {
        target = owner;
        index = theIndex;
    }

    public void run() {
        target.setZoomText(index);
    }

}
