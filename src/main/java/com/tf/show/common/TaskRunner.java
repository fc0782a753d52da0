/*
 * Runnable that, when run, hands its worker to the owning TaskQueue's enqueue method instead of
 * running it directly.
 */
package com.tf.show.common;

class TaskRunner implements Runnable {

    private TaskQueue owner = null;

    private Worker worker = null;

    public TaskRunner(TaskQueue owner, Worker worker) {
        this.owner = owner;
        this.worker = worker;
    }

    public void run() {
        owner.enqueue(worker);
    }
}
