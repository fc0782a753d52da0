/*
 * Wraps a Worker and wakes every thread waiting on a shared lock once run ends; pause and stop are
 * passed straight through.
 */
package com.tf.show.common;

class NotifyingWorker implements Worker {

    private Object lock = null;
    private Worker worker = null;

    public NotifyingWorker(Worker worker, Object lock) {
        this.worker = worker;
        this.lock = lock;
    }

    public void pause() {
        worker.pause();
    }

    public void run() {
        try {
            worker.run();
        } catch (final Throwable e) {
            e.printStackTrace();
        } finally {
            // notifyAll requires holding the lock's monitor. Being in finally, it runs even after
            // the worker throws.
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public void stop() {
        worker.stop();
    }
}
