package com.tf.show.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

/**
 * The <code>StatusProgressPanel</code> is a GUI widget that shows either a
 * title label or a progress bar, with a message label on its right side.
 * 
 * 
 */
public class StatusProgressPanel extends JPanel {
	/**
	 * These are layout constants in pixels; the gaps size the borders and the label.
	 */
	public static final int HEIGHT = 30;

	public static final int SMALL_GAP = 1;

	public static final int MEDIUM_GAP = 3;

	public static final int LARGE_GAP = 6;

	public static final int XLARGE_GAP = 9;

	private JPanel cardPanel = new JPanel();

	private JPanel labelPanel = new JPanel();

	private CardLayout cardLayout = new CardLayout();

	private JLabel titleLabel = new JLabel("", JLabel.LEFT);

	private JLabel messageLabel = new JLabel("", JLabel.CENTER);

	/**
	 * The progress panel is given this owner so that its updates can trigger an immediate repaint.
	 */
	private ProgressBarPanel progressPanel = new ProgressBarPanel(this);

	private boolean progressActive;

	/**
	 * Creates a new status bar progress panel.
	 */
	public StatusProgressPanel() {

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(SMALL_GAP, MEDIUM_GAP - 1,
				MEDIUM_GAP - 1, MEDIUM_GAP - 1));

		// This border and the height LARGE_GAP + 14 = 20 frame the message label.
		messageLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY
				.brighter()));
		messageLabel.setPreferredSize(new Dimension(150, LARGE_GAP + 14));
		// Negative empty-border insets enlarge the label panel's content area past its bounds by
		// those amounts.
		labelPanel.setBorder(BorderFactory.createEmptyBorder(-(MEDIUM_GAP + 2),
				0, 0, -MEDIUM_GAP + 1));
		labelPanel.add(messageLabel);

		titleLabel.setForeground(Color.black);
		messageLabel.setForeground(Color.black);
		titleLabel.setFont( ShowCommon.defaultFont);
		if (ShowCommon.isWindowsLike()) {
			messageLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
		} else {
			messageLabel.setFont( ShowCommon.defaultFont);
		}

		cardPanel.setLayout(cardLayout);
		// These card names must match the names passed to cardLayout.show.
		cardPanel.add(titleLabel, "label");
		cardPanel.add(progressPanel, "progress");
		add(cardPanel, BorderLayout.CENTER);
		add(labelPanel, BorderLayout.EAST);
	}

	/**
	 * Sets the label's message to the given text.
	 * 
	 * @param text
	 *            text string to display as the message.
	 */
	public void setMessage(String text) {
		// Null clears the message; setText then still receives null, which a JLabel shows as
		// empty.
		if (text == null) {
			clearMessage();
		}

		messageLabel.setText(text);
		messageLabel.repaint();
	}

	/**
	 * Sets the label's message to the given slide number and slide count.
	 * 
	 * @param slideNumber
	 *            slide index.
	 * @param totalSlides
	 *            total slide count.
	 */
	public void setSlideProgress(int slideNumber, int totalSlides) {
		String text = null;
		// A non-positive slide number clears the message. For example, 3 of 10 shows the slide
		// label followed by "3 / 10".
		if (slideNumber > 0) {
			text = new StringBuffer().append(
					StringResources.getString("IDS_EXPORTMSG_SLIDE"))
					.append(" ").append(slideNumber).append(" / ").append(
							totalSlides).toString();
		}
		messageLabel.setText(text);
		messageLabel.repaint();
	}

	/**
	 * Clears the message from the label panel.
	 */
	public void clearMessage() {
		messageLabel.setText("");
		messageLabel.repaint();
	}

	/**
	 * Sets the label's hint to the given text.
	 * 
	 * @param text
	 *            String
	 */
	public void setHint(String text) {

	}

	/**
	 * Sets the label's detail to the specified text.
	 * 
	 * @param text
	 *            String
	 */
	public void setDetail(String text) {

	}

	/**
	 * Prepares the panel to begin reporting progress.
	 * 
	 * @param header
	 *            a text <code>String</code> displayed beside the progress bar.
	 * @param maxVal
	 *            maximum value of a progress bar.
	 */
	public void startProgress(String header, int maxVal) {

		// The flag is set before start; updateProgress ignores values while it is false.
		progressActive = true;
		progressPanel.start(header, maxVal);
		cardLayout.show(cardPanel, "progress");
		repaintProgress();
	}

	/**
	 * Updates progree bar state.
	 * 
	 * @param val
	 *            the progress value to apply. (current value).
	 */
	public void updateProgress(int val) {
		if (progressActive) {
			progressPanel.setProgress(val);
		}
	}

	/**
	 * Stops the progress display and reverts to the title label.
	 */
	public void stopProgress() {
		progressActive = false;
		cardLayout.show(cardPanel, "label");
		// The title is cleared so no text from before the progress reappears.
		setTitle("");
	}

	/**
	 * Sets the label's title to the given text.
	 * 
	 * @param text
	 *            String
	 */
	public void setTitle(String text) {
		titleLabel.setText(text);
		titleLabel.repaint();
	}

	/**
	 * Repaints the title label immediately when on the event dispatch thread.
	 */
	public void repaintTitle() {
		// paintImmediately must run on the event dispatch thread; calls from other threads do
		// nothing.
		if (SwingUtilities.isEventDispatchThread()) {
			paintImmediately(titleLabel.getBounds());
		}
	}

	/**
	 * Repaints the progress panel immediately when on the event dispatch thread.
	 */
	private void repaintProgress() {
		if (SwingUtilities.isEventDispatchThread()) {
			paintImmediately(progressPanel.getBounds());
		}
	}

	static void refreshProgress(StatusProgressPanel panel) {
		panel.repaintProgress();
	}
}
