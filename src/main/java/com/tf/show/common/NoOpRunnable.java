/*
 * Provides a Runnable whose run method does nothing.
 */
package com.tf.show.common;

class NoOpRunnable implements Runnable {

    public void run() {
    }
}
