/*
 * Strip panel for a RestorePanel that holds the view toggle bar in the centre and a small action
 * button on the east side. It stores both back into the owner through RestorePanel's static
 * accessors, which are shared with the owner. Its bottom edge is painted as a line that is broken
 * under the button of the current view mode.
 */
package com.tf.show.ui.restorepane;

import com.tf.common.control.TFActionButton;
import com.tf.common.control.TFPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;

class DividerPanel extends TFPanel {

	private final RestorePanel owner;

	DividerPanel(final RestorePanel owner) {
		super();
		this.owner = owner;
		setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
		setStyle(3);

		setLayout(new BorderLayout());
		JPanel czone = new JPanel();
		czone.setBackground(getBackground());
		// The toggle bar is created here and registered on the owner first, so the getters that
		// follow return this new instance.
		RestorePanel.setToggleBar(owner, new ViewToggleBar(owner));
		RestorePanel.getToggleBar(owner).setBackground(getBackground());
		add(RestorePanel.getToggleBar(owner), BorderLayout.CENTER);
		add(czone, BorderLayout.EAST);

		RestorePanel.setButtonRow(owner, new TFActionButton());
		RestorePanel.getButtonRow(owner).setOpaque(false);
		// The button is bound to action 122 from the host's show context, and the rollover and
		// disabled icons are taken from that action's values.
		Action baction = RestorePanel.getHost(owner).getShowContext().getAction(122);
		RestorePanel.getButtonRow(owner).setAction(baction);
		RestorePanel.getButtonRow(owner).setRolloverIcon(
				(Icon) baction.getValue("RolloverIcon"));

		RestorePanel.getButtonRow(owner).setDisabledIcon(
				(Icon) baction.getValue("DisabledIcon"));
		RestorePanel.getButtonRow(owner).setRequestFocusEnabled(false);
		RestorePanel.getButtonRow(owner).setBounds(0, 0, 17, 17);
		
        // The negative insets pull the button tightly into the east panel's corner.
        czone.setBorder(BorderFactory.createEmptyBorder(-3, -4, -4, -4));
        
		czone.add(RestorePanel.getButtonRow(owner));
	}


	public void paintComponent(final Graphics g) {
		g.setColor(Color.black);
		// Draws on the last pixel row: black everywhere except a white segment under the outline
		// or slides button, whichever matches the view mode. Any other mode draws no line at all.
		int l = getSize().height - 1;
		if (RestorePanel.readViewMode(owner) == RestorePanel.VIEW_OUTLINE) {
			g.drawLine(0, l, 1, l);
			g.setColor(Color.white);
			g.drawLine(1, l, RestorePanel.getOutlineButton(owner).getBounds().width, l);
			g.setColor(Color.black);
			g.drawLine(RestorePanel.getOutlineButton(owner).getBounds().width, l,
				getSize().width, l);
		} else if (RestorePanel.readViewMode(owner) == RestorePanel.VIEW_SLIDES) {
			g.drawLine(0, l, RestorePanel.getSlidesButton(owner).getBounds().x + 1, l);
			g.setColor(Color.white);
			g.drawLine(RestorePanel.getSlidesButton(owner).getBounds().x + 1, l,
				RestorePanel.getSlidesButton(owner).getBounds().x
					+ RestorePanel.getSlidesButton(owner).getBounds().width, l);
			g.setColor(Color.black);
			g.drawLine(RestorePanel.getSlidesButton(owner).getBounds().x
				+ RestorePanel.getSlidesButton(owner).getBounds().width, l,
				getSize().width, l);
		}
	}
}
