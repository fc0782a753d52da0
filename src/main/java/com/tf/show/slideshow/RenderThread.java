package com.tf.show.slideshow;

import com.tf.show.common.ShowCommon;

import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a thread for rendering 
 */
public class RenderThread extends Thread {
    /**
     * Static, so every RenderThread waits on and is woken through the same monitor.
     */
    private static Object lock = new Object();

    private List queue = new LinkedList();
    private boolean stopRequested;

    private RenderJob currentJob;

    int lastWidth = -1;
    int lastHeight = -1;
    int lastMode = -1;
    Object lastSlide;
    Object lastInfo;

    public RenderThread() {
        this.setDaemon(true);
        this.setPriority(MAX_PRIORITY);
    }

    public void enqueue(RenderJob job) {
        if (job != null) {
            // A high-quality job that repeats the last executed job (same size, mode, slide and
            // step) is dropped. A null job is still queued, and it is later removed without
            // running anything.
            if (job.width == lastWidth && job.height == lastHeight && job.mode == lastMode && job.highQuality
                    && job.slide == lastSlide && job.slideInfo == lastInfo) {
                return;
            }
        }
        queue.add(job);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void interrupt() {
        // The flag is set before waking the waiter so that processNextJob sees it and leaves its
        // wait loop.
        stopRequested = true;
        synchronized (lock) {
            lock.notifyAll();
        }
        super.interrupt();
    }

    public void run() {
        while (!isInterrupted() && !stopRequested) {
            try {
                // Pauses 10 ms before each job. Any exception or error is logged and the loop goes
                // on.
                sleep(10);
                processNextJob();

            }
            catch (Throwable e) {
                ShowCommon.logException(e);
            }
        }
    }

    private void processNextJob() throws InterruptedException {
        while (queue.size() == 0 && !stopRequested) {
            synchronized (lock) {
                lock.wait();
            }
        }

        if (!stopRequested) {
            RenderJob job = (RenderJob) queue.remove(0);
            currentJob = job;
            // Each job runs once: execute() sets done, so the next pass breaks out.
            while (job != null) {
                if (!job.isDone()) {
                    lastWidth = job.width;
                    lastHeight = job.height;
                    lastMode = job.mode;
                    lastSlide = job.slide;
                    lastInfo = job.slideInfo;
                    job.execute();
                }
                else {
                    break;
                }

            }
            currentJob = null;
        }
    }

}
