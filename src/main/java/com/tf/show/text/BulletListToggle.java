/*
 * Flips the bullet state of the current text and applies that one attribute to the selection of
 * the document view.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/** Turns the bullets of the selected paragraphs on or off. */
public class BulletListToggle extends EditorAction {
	public BulletListToggle() {
		super("bullet-list");
	}

	public void actionPerformed(ActionEvent e) {
		com.tf.show.ui.DocumentViewPane viewPane = getViewPane(e);
		if (viewPane == null)
			return;
		AttrSet attrs = new AttrSet();
		// The new value negates whatever getCurrentAttributes reports, so a selection follows its
		// start or the typing attributes.
		AttributeUtils.setBullet(attrs, !AttributeUtils.hasBullet(getCurrentAttributes(e)));
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(AttributeUtils.HAS_BULLET);
		EditContext.applyAttrSetToAction(viewPane, this, attrs, keys);
	}
}
