package com.tf.show.common;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * TaskQueue has queue holding Worker 
	and process next Worker when current Worker is notified to stop.
 *
 */
public class TaskQueue extends Thread {

	/** ****************************************************************** */
	// Static Constants & Variables
	/** ****************************************************************** */
	/** Wait for 5 seconds */
	private static final long waitTimeoutMillis = 5000;

	/** lock object */
	private Object lock = new Object();

	/** Queue for holding Worker. */
	private List queue = Collections.synchronizedList(new LinkedList());

	/** Notify to stop processing */
	private boolean stopped;
	
	/** Enable processing */
	private boolean enabled = true;
	
	/** A dummy empty Runnable for worker queue */
	private static final Runnable emptyTask = new NoOpRunnable();

	/** ****************************************************************** */
	/** Constructors */
	/** ****************************************************************** */
	/**
	 * Constructor for the TaskQueue
	 * Setting this thread as daemon thread.
	 */
	public TaskQueue() {
		// As a daemon thread, the queue never keeps the JVM alive on its own.
		setDaemon(true);
	}
	
	/**
	 * Set this task queue enabled.
	 * Note: when disabled, any worker queued will not be executed.
	 * @param enabled - true or false
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Returns whether this task queue is enabled.
	 * @return true or false
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * Queue specified Worker.
	 * @param task - Worker task to queued
	 */
	public void enqueue(Worker task) {
		// do nothing if disabled (and its task should be in UI thread)
		if (!enabled) {
			return;
		}
		queue.add(task);
		synchronized (lock) {
			// This wakes processNext, which waits on the same lock while the queue is empty.
			lock.notifyAll();
		}
	}

	/**
	 * Queue specified Worker and wait for 5 seconds.
	 * Note: This method should not be called to run in same thread (will throw Error)
	 * @param task - Worker task
	 * @throws InterruptedException
	 */
	public void invokeAndWait(Worker task) throws InterruptedException {
		// do nothing if disabled (and its task should be in UI thread)
		if (!enabled) {
			return;
		}
		// The waiting task could only run on this same thread, so waiting here would stall the
		// queue for the full timeout.
		if (Thread.currentThread() == this) {
			throw new Error("Should not call in same thread!!");
		}
		Object lock = new Object();
		synchronized (lock) {
			enqueue(new NotifyingWorker(task, lock));
			// The wait lasts at most five seconds. The method returns then even if the task has
			// not finished.
			lock.wait(waitTimeoutMillis);
		}
	}

	/**
	 * Queue runnable using SwingUtilities.invokeLater method.
	 * @param task - Worker task
	 */
	public void invokeLater(Worker task) {
		// do nothing if disabled (and its task should be in UI thread)
		if (!enabled) {
			return;
		}
		// The task runs on the Swing event thread through TaskRunner, not on this queue thread.
		SwingUtilities.invokeLater(new TaskRunner(this, task));
	}
	
	/**
	 * Returns the first item of the queue (if exist). 
	 * If Worker queue is in empty, returns null.
	 * @return Worker - the first item of the queue
	 */
	public Worker peekTask() {
		if (queue.size()!=0) {
			return (Worker)queue.get(0);
		}
		return null;
	}
	
	/**
	 * @return the list holding Worker.
	 */
	public List getQueue() {
		return queue;
	}

	/**
	 * Signals this queue to stop processing.
	 */
	public void interrupt() {
		// stopped is set before notifying, so a processNext woken here returns instead of taking a
		// task.
		stopped = true;
		synchronized (lock) {
			lock.notifyAll();
		}
		super.interrupt();
	}
	
	/**
	 * Process Worker queued.
	 */
	public void run() {
		// process until global interruption signalled
		while (!isInterrupted() && !stopped) {
			try {
				// Each task is preceded by a 10 ms pause. An interrupt thrown here is logged, and
				// the loop then ends because stopped is already set.
				sleep(10);
				processNext();
			} catch (Throwable ex) {
				// catch exception to prevent
				// random thread death
				ShowCommon.logException(ex);
			}
		}
	}

	/**
	 * process Worker in the queue.
	 * @throws InterruptedException
	 */
	private void processNext() throws InterruptedException {
		// wait until something queued
		synchronized (lock) {
			while (queue.size() == 0) {
				// The task stays at the head of the queue while it runs, so peekTask returns the
				// running task. It is removed only after stop().
				lock.wait();
				// return if we have been interrupted while sleeping 
				if (stopped) {
					return;
				}
			}
		}
		// grab first element
		Worker task = (Worker)queue.get(0);
		// process
		task.run();
		// notify for task done
		task.stop();
		// dequeue
		queue.remove(task);
	}
}
