package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Turns italic on or off for the selected text. */
public class CharItalicToggle extends EditorAction {
	public CharItalicToggle() {
		super("font-italic");
	}

	public void actionPerformed(ActionEvent e) {
		AttrSet attrs = new AttrSet();
		AttributeUtils.setItalic(attrs, !AttributeUtils.isItalic(getCurrentAttributes(e)));
		applyCharacterAttributes(e, attrs, AttributeUtils.ITALIC);
	}
}
