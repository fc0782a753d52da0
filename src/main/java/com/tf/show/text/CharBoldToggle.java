package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Turns bold on or off for the selected text. */
public class CharBoldToggle extends EditorAction {
	public CharBoldToggle() {
		super("font-bold");
	}

	public void actionPerformed(ActionEvent e) {
		AttrSet attrs = new AttrSet();
		AttributeUtils.setBold(attrs, !AttributeUtils.isBold(getCurrentAttributes(e)));
		applyCharacterAttributes(e, attrs, AttributeUtils.BOLD);
	}
}
