/*
 * Mouse listener for a CardSwitcher's button that swaps between the switcher's hover and normal
 * borders and toggles its popup on a left press.
 */
package com.tf.show.ui.taskpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class HoverBorderListener extends MouseAdapter {
	private final CardSwitcher view;

	HoverBorderListener(final CardSwitcher view) {
		this.view = view;
	}

	public void mouseReleased(MouseEvent mouseevent) {}

	public void mousePressed(MouseEvent e) {
		// Non-left presses and presses on a disabled button are ignored.
		if (!SwingUtilities.isLeftMouseButton(e) || !CardSwitcher.getButton(view).isEnabled()) {
			return;
		}

		view.togglePopup();

		// If the switcher is not visible after togglePopup, the hover border is reapplied because
		// the pointer is still over the button.
		if (!view.isVisible()) {
			CardSwitcher.getButton(view).setBorder(CardSwitcher.getHoverBorder(view));
		}
	}

	public void mouseEntered(MouseEvent e) {
		CardSwitcher.getButton(view).setBorder(CardSwitcher.getHoverBorder(view));
	}

	public void mouseExited(MouseEvent e) {
		// While the switcher is visible, the hover border stays after the pointer leaves.
		if (view.isVisible()) {
			CardSwitcher.getButton(view).setBorder(CardSwitcher.getHoverBorder(view));
		} else {
			CardSwitcher.getButton(view).setBorder(CardSwitcher.getNormalBorder(view));
		}
	}
}
