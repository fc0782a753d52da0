package com.tf.show.print;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;

import javax.swing.ProgressMonitor;

/**
 * Shows which page a print job is at and lets the user cancel it. May be called from any thread;
 * without a screen it only keeps the cancel state.
 */
public class PrintMonitor {

	private ProgressMonitor monitor;
	private volatile boolean cancelled;

	public PrintMonitor(final Component owner, final String jobName, final int pages) {
		if (!GraphicsEnvironment.isHeadless()) {
			run(new Runnable() {
				public void run() {
					monitor = new ProgressMonitor(owner, jobName, "", 0, pages);
					monitor.setMillisToDecideToPopup(200);
				}
			});
		}
	}

	/** Reports that the page (from 0) is being printed. */
	public void setPage(final int page) {
		run(new Runnable() {
			public void run() {
				if (monitor != null) {
					monitor.setNote((page + 1) + " / " + monitor.getMaximum());
					monitor.setProgress(page);
					if (monitor.isCanceled()) {
						cancelled = true;
					}
				}
			}
		});
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	public void close() {
		run(new Runnable() {
			public void run() {
				if (monitor != null) {
					monitor.close();
				}
			}
		});
	}

	private static void run(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
		} else {
			EventQueue.invokeLater(r);
		}
	}
}
