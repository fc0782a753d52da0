/*
 * Declares a unit of work that can be run, paused and stopped.
 */
package com.tf.show.common;

public interface Worker {
    public void run();

    public void pause();

    public void stop();
}
