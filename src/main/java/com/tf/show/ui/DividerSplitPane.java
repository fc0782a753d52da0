/*
 * Split pane that is its own layout manager and places its two components and the divider by hand.
 * In horizontal mode the current divider location gives the left width and the right side fills
 * the rest. In vertical mode the owner's getBottomHeight fixes the bottom height and the top takes
 * what remains. Preferred and minimum sizes are both zero, so the parent container alone decides
 * the pane's size.
 */
package com.tf.show.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split Panel used in ShowSplitPanel.
 * 
 * 
 *
 */
class DividerSplitPane extends JSplitPane implements LayoutManager {
	
	private final ShowSplitPanel owner;
	
	/**
	 * Constructor
	 * 
	 * @param spp
	 * @param orientation
	 */
	public DividerSplitPane(ShowSplitPanel spp,int orientation) {
		super(orientation);
		this.owner = spp;
		// Installing itself as the layout makes layoutContainer below replace the UI's default
		// placement.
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
		// Zero size: the pane never asks for space of its own.
		return new Dimension();
	}

	/**
	 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension();
	}

	/**
	 * 레이아웃을 지정한다.
	 */
	public void layoutContainer(Container parent) {

		Dimension dim = parent.getSize();
		// The divider component is taken from BasicSplitPaneUI, so this cast requires a
		// Basic-derived look and feel.
		BasicSplitPaneDivider bsp = ((BasicSplitPaneUI) this.getUI()).
		getDivider();
		int split_l = this.getDividerLocation();
		
		Component leftComp = null;
		Component rightComp = null;

		// Horizontal example: width 800, divider size 5 and location 200 give the left component x
		// 0 to 200, the divider 200 to 205 and the right component x 205 with width 595.
		if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			
			leftComp = this.getLeftComponent();
			rightComp = this.getRightComponent();

			// left component bounds.
			leftComp.setBounds(0, 0
					, split_l
					, dim.height);
			
			// right component bounds.
			rightComp.setBounds(split_l + getDividerSize(), 0, 
					dim.width - 
					getDividerSize()  - split_l
					, dim.height);
			
			// divider bounds.
			bsp.setBounds(split_l, 0, getDividerSize(), dim.height);
		} else if (getOrientation() == JSplitPane.VERTICAL_SPLIT) {
			// Vertical example: height 600, divider size 5 and bottom height 100 give a top of
			// height 495, the divider at y 495 and the bottom at y 500. The divider location is
			// ignored in this mode.
			int btmHeight = owner.getBottomHeight();
			Component topComp = this.getTopComponent();
			Component btmComp = this.getBottomComponent();

			topComp.setBounds(0, 0, 
					dim.width, dim.height - getDividerSize()- btmHeight);
			btmComp.setBounds(0, dim.height - btmHeight, dim.width, btmHeight);
			bsp.setBounds(0, dim.height - btmHeight - getDividerSize()
					, dim.width, getDividerSize());
		}
	}
}
