package com.tf.show.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane whose right component takes the width given by the owner;
 * the left component and the divider take the rest.
 * 
 * [Memo] Insets of JSplitPane are 0.
 */

class SideSplitPane extends JSplitPane implements LayoutManager {

	private final DocumentViewPane owner;
	/**
	 * Constructor.
	 * 
	 * @param dvp the owner of this split pane.
	 * @param newOrientation
	 */
	public SideSplitPane(DocumentViewPane dvp, int newOrientation) {
		super(newOrientation);
		this.owner = dvp;
		// The pane is its own layout manager, so layoutContainer replaces the basic UI's layout
		// and the divider location is ignored.
		this.setLayout(this);
	}

	/**
	 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
	 */
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
	 */
	public Dimension preferredLayoutSize(Container parent) {
		// Zero sizes mean this pane asks its parent for no space of its own.
		return new Dimension();
	}

	/**
	 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension();
	}

	/**
	 * Defines location of left component, right component and divider.
	 * 
	 * @param parent
	 */
	public void layoutContainer(Container parent) {

		Dimension dim = parent.getSize();
		BasicSplitPaneDivider bsp = ((BasicSplitPaneUI) this.getUI()).getDivider();
		
		Component leftComp = null;
		Component rightComp = null;

		if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			
			leftComp = this.getLeftComponent();
			rightComp = this.getRightComponent();

			// The right component gets exactly the owner's width; the divider and left component
			// fill the rest. For example, width 800, divider 5 and right 200 give left 0-595,
			// divider at 595 and right at 600.
			int rc_w = DocumentViewPane.getRightPanelWidth(owner); 
			
			leftComp.setBounds(0, 0
					, dim.width - getDividerSize() - rc_w, dim.height);
			rightComp.setBounds(dim.width - rc_w, 0, rc_w, dim.height);
			bsp.setBounds(dim.width - getDividerSize() - rc_w, 0, getDividerSize(), dim.height);
			
		} else if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
			// Vertical orientation lays nothing out.
			;
		}
	}
}
