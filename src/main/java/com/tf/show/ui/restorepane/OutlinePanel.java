package com.tf.show.ui.restorepane;

import com.tf.common.util.ThinBorder;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.JSPageViewbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This class provides the panel holding the outline pane and the page bar.
 */
public class OutlinePanel extends JPanel implements LayoutManager {

	/**
	 * The Owner widget
	 */
	private DocumentViewPane frame;

	/**
	 * The Outline panel
	 */
	private OutlinePane outline;

	/**
	 * The bottom pagebar panel
	 */
	private com.tf.show.ui.JSPageViewbar pageBar;

	/**
	 * Constructor
	 * 
	 * @param frame
	 *            DocumentViewPane
	 */
	public OutlinePanel(DocumentViewPane frame) {
		this.frame = frame;
		initPanel();
	}

	/**
	 * Initialize the OutlinePanel
	 */
	public void initPanel() {
		// Create the Outline panel
		this.outline = new OutlinePane(this, this.frame);

		// The pane is registered as an editor and the page bar handed to the frame before both are
		// added here.
		this.pageBar = new JSPageViewbar(frame.getShowContext());
		this.frame.addEditor(outline);
		this.frame.addPageViewbar(pageBar);

		// Initialize OutlinePanel and add components
		this.setBackground(Color.WHITE);
		this.setBorder(new ThinBorder());
		// This panel is its own layout manager; see layoutContainer.
		this.setLayout(this);
		this.add(this.outline);
		this.add(this.pageBar);
		// The panel starts hidden; the override below also hides the outline pane.
		setVisible(false);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);

		// Guards calls made before initPanel has created the pane.
		if (this.outline != null) {
			this.outline.setVisible(b);
		}
	}
	
	/**
	 * Request to focus.
	 */
	public void requestFocus() {
		this.outline.requestFocus();
	}

	/**
	 * Layout the container
	 * 
	 * @param target
	 *            Parent container
	 */
	public void layoutContainer(Container target) {
		// The page bar is fixed at 17 px along the bottom and the outline takes the rest, e.g.
		// height 400 gives the outline 0..383 and the bar 383..400.
		Dimension size = target.getSize();
		this.outline.setBounds(0, 0, size.width, size.height
				- 17);
		this.pageBar.setBounds(0, size.height - 17,
				size.width, 17);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * Both sizes are a fixed 10x10, so the size comes from the parent.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(10, 10);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(10, 10);
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Gets the rotation value of Outline text.
	 * 
	 * @return rotation value
	 */
	public int getRotation() {
		return this.outline.getRotation();
	}

	/**
	 * Sets the rotation value of Outline text.
	 * 
	 * @param rotation
	 *            the rotation value
	 */
	public void setRotation(int rotation) {
		this.outline.setRotation(rotation);
	}

	/**
	 * @return the outline
	 * @see OutlinePanel#outline
	 */
	public OutlinePane getOutline() {
		return this.outline;
	}
}
