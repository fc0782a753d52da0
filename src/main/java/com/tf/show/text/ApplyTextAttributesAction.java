package com.tf.show.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/** Sets the character attributes chosen in the font dialog on the selected text. */
public class ApplyTextAttributesAction extends EditorAction {
	private final AttrSet attrs;
	private final ArrayList keys;

	public ApplyTextAttributesAction(AttrSet attrs, ArrayList keys) {
		super("apply-text-attributes");
		this.attrs = attrs;
		this.keys = keys;
	}

	public void actionPerformed(ActionEvent e) {
		com.tf.show.ui.DocumentViewPane viewPane = getViewPane(e);
		if (viewPane != null)
			EditContext.applyToAction(viewPane, this, attrs, keys);
	}
}
