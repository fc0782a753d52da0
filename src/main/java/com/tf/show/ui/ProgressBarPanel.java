/*
 * Shows a left-aligned caption beside a 200 by 16 pixel progress bar, used as
 * StatusProgressPanel's progress card. Callers run start to set the caption and maximum and zero
 * the bar, then setProgress per step, which has the owner repaint immediately on the event
 * dispatch thread.
 */
package com.tf.show.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

class ProgressBarPanel extends JPanel {
    private JProgressBar progressBar;
    private JLabel label;
    private final StatusProgressPanel owner;

    /**
     * Constructor.
     */
    ProgressBarPanel(final StatusProgressPanel owner) {

        this.owner = owner;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(-1, -2, 0, 0));

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(-1, -2, 0, 0));
        label = new JLabel();
        label.setHorizontalAlignment(JLabel.LEFT);
        // The initial maximum of 40 is replaced by the total passed to start.
        progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 40);
        progressBar.setPreferredSize(new Dimension(200, 16));

        panel.add(label);
        panel.add(progressBar);
        add(panel, BorderLayout.WEST);
    }

    /**
     * Starts to display the progressbar.
     */
    public void start(final String text, final int total) {
        label.setText(text);
        doLayout();
        progressBar.setMaximum(total);
        progressBar.setValue(0);
    }

    /**
     * Sets the progressbar value.
     */
    public void setProgress(int val) {
        progressBar.setValue(val);
        StatusProgressPanel.refreshProgress(owner);
    }

    /**
     * Returns the bounds of progress bar.
     */
    public Rectangle getBarBounds() {
        // Bounds are relative to the inner panel that holds the bar, not to this panel.
        return progressBar.getBounds();
    }
}
