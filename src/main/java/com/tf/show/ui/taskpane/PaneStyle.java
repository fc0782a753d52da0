/*
 * Constants shared by the task pane cards, which implement this interface to use them unqualified:
 * fonts, the card background, and borders for controls, lists and scroll panes.
 */
package com.tf.show.ui.taskpane;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Fonts, colours and borders shared by the cards of the task pane.
 */
public interface PaneStyle {

	Font HEADER_FONT = new Font("Dialog", Font.BOLD, 12);

	Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 11);

	Color BACKGROUND_COLOR = new Color(0xF4, 0xF4, 0xF4);

	Color BORDER_COLOR = new Color(0x9C, 0xA6, 0xB4);

	Border CONTROL_BORDER = BorderFactory.createLineBorder(BORDER_COLOR);

	Border LIST_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	Border SCROLL_BORDER = BorderFactory.createLineBorder(BORDER_COLOR);

	/**
	 * Two pixels wide, as UNSELECTED_BORDER is two pixels of empty space, so swapping them keeps
	 * an item's size.
	 */
	Border SELECTED_BORDER = BorderFactory.createLineBorder(new Color(0x31, 0x6A, 0xC5), 2);

	Border UNSELECTED_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
}
