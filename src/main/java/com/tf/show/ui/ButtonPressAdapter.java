package com.tf.show.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listens to mouse button pressing and releasing
 * on the button of a <code>ButtonPopupMenu</code>.
 * 
 * 
 */
class ButtonPressAdapter extends MouseAdapter {
	
	/**
	 * The owner of this <code>ButtonPressAdapter</code>.
	 */
	private final ButtonPopupMenu owner;

	/**
	 * Constructor.
	 * 
	 * @param owner the owner of this button press adapter.
	 */
	ButtonPressAdapter(ButtonPopupMenu owner) {
		this.owner = owner;
	}

	/**
	 * Toggles the owner on a left button press of an enabled button.
	 * 
	 * @param e - the mouse event.
	 */
	public void mousePressed(MouseEvent e) {
		// Right clicks and presses on a disabled button are ignored.
		if (SwingUtilities.isLeftMouseButton(e)
				&& ButtonPopupMenu.getButton(owner).isEnabled()) {
			
			owner.toggle();
		} else {
			return;
		}
	}

	/**
	 * Inserts a drawing when the owner is pressed or the click count 
	 * equals ACTION_OPEN, then makes the owner unpressed.
	 * 
	 * @param e - the mouse event.
	 */
	public void mouseReleased(MouseEvent e) {
		
		// A drawing is inserted if the owner is pressed or the click count equals ACTION_OPEN. The
		// pressed flag is cleared afterwards in every case, even when nothing was inserted.
		if (ButtonPopupMenu.isPressed(owner)) {
			ButtonPopupMenu.insertSizedDrawing(this.owner);
		} else if (ButtonPopupMenu.getClickCount(owner) == ButtonPopupMenu.ACTION_OPEN) {
			ButtonPopupMenu.insertSizedDrawing(this.owner);
		}
		
		ButtonPopupMenu.setPressed(owner, false);
	}
}
