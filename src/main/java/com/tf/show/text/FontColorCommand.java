/*
 * Puts the colour into a fresh one-attribute set and passes it, tagged with the colour key, to
 * EditorAction's shared character-attribute path.
 */
package com.tf.show.text;

import java.awt.Color;
import java.awt.event.ActionEvent;

import com.tf.drawing.ColorSelection;

/** Sets the colour of the selected text. */
public class FontColorCommand extends EditorAction {
	private final Color color;

	public FontColorCommand(Color color) {
		super("font-color");
		this.color = color;
	}

	public void actionPerformed(ActionEvent e) {
		// A command made without a colour does nothing.
		if (color == null)
			return;
		AttrSet attrs = new AttrSet();
		// ColorSelection turns the AWT colour into the value that setFontColor stores.
		AttributeUtils.setFontColor(attrs, new ColorSelection(color).getValue());
		applyCharacterAttributes(e, attrs, AttributeUtils.COLOR);
	}
}
