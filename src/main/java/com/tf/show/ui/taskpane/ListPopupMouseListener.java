/*
 * Mouse listener on a CustomAnimationPane's animation list; on a popup trigger or double click
 * over an item, it selects that item and shows the popup at the pointer.
 */
package com.tf.show.ui.taskpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class ListPopupMouseListener extends MouseAdapter {
	private final CustomAnimationPane owner;
	JPopupMenu popupMenu;

	public ListPopupMouseListener(final CustomAnimationPane owner,
			JPopupMenu pm) {
		this.owner = owner;
		popupMenu = pm;
	}

	public void mousePressed(MouseEvent e) {
		handlePopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		handlePopup(e);
	}

	/**
	 * Press and release both come here because AWT reports the popup trigger on press on some
	 * platforms and on release on others.
	 */
	private void handlePopup(MouseEvent e) {
		int index = CustomAnimationPane.getAnimationList(owner).locationToIndex(e.getPoint());

		// locationToIndex returns -1 for an empty list, so clicks there do nothing.
		if (index >= 0) {
			if (e.isPopupTrigger() || e.getClickCount() == 2) {
				// Change the selection to the current item.

				if (!CustomAnimationPane.getAnimationList(owner).isSelectedIndex(index)) {
					// The previous update state is saved and restored, so the selection change
					// runs in state 3 only when the pane was in state 0; any other state is left
					// unchanged.
					final int oldMode = CustomAnimationPane.getUpdateState(owner);

					// Leave the normal update state while the selection changes.
					if (CustomAnimationPane.getUpdateState(owner) == 0) {
						CustomAnimationPane.setUpdateState(owner, 3);
					}
					
					CustomAnimationPane.getAnimationList(owner).setSelectedIndex(index);
					
					CustomAnimationPane.setUpdateState(owner, oldMode);
				}

				popupMenu.show(e.getComponent(), e.getX(), e.getY());

				CustomAnimationPane.dumpListFor(owner);
			}
		}
	}
}
