package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Turns underlining on or off for the selected text. */
public class CharUnderlineToggle extends EditorAction {
	public CharUnderlineToggle() {
		super("font-underline");
	}

	public void actionPerformed(ActionEvent e) {
		AttrSet attrs = new AttrSet();
		AttributeUtils.setUnderline(attrs, !AttributeUtils.isUnderline(getCurrentAttributes(e)));
		applyCharacterAttributes(e, attrs, AttributeUtils.UNDERLINE);
	}
}
