/*
 * Builds its items once, at construction: one item for each start option of the pane, then Play
 * and the no-animation item. Each item calls back into that pane.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.common.StringResources;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu of the custom-animation list: how the selected effects start, preview, and removal
 * of their animation.
 */
class AnimationPopupMenu extends JPopupMenu {

	AnimationPopupMenu(final CustomAnimationPane pane) {
		Vector options = pane.getStartOptions();
		for (int i = 0; i < options.size(); i++) {
			// Each item keeps its own copy of the loop index, so the third item selects start
			// option 2.
			final int index = i;
			add(new JMenuItem(new AbstractAction(String.valueOf(options.get(i))) {
				public void actionPerformed(ActionEvent e) {
					pane.selectStartIndex(index);
				}
			}));
		}
		addSeparator();
		add(new JMenuItem(new AbstractAction(StringResources.getDialogString("IDS_TASK_ANIMATION_BUTTON_PLAY")) {
			public void actionPerformed(ActionEvent e) {
				pane.previewSelected();
			}
		}));
		add(new JMenuItem(new AbstractAction(StringResources.getString("IDS_TASK_ANIMATION_METHOD_NOANIMATION")) {
			public void actionPerformed(ActionEvent e) {
				// The selection is read when the item is chosen, not when the menu was built.
				pane.applyToList(pane.getSelectedItems());
			}
		}));
	}
}
