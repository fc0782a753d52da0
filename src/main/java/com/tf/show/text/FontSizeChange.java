package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Makes the font of the selected text one size bigger or smaller. */
public class FontSizeChange extends EditorAction {
	private final boolean grow;

	public FontSizeChange(boolean grow) {
		super(grow ? "font-size-grow" : "font-size-shrink");
		this.grow = grow;
	}

	public void actionPerformed(ActionEvent e) {
		com.tf.show.ui.DocumentViewPane viewPane = getViewPane(e);
		if (viewPane != null)
			EditContext.toggleAttribute(viewPane, this, e, grow);
	}
}
