package com.tf.show.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/** Sets paragraph attributes, such as the line spacing, on the selected paragraphs. */
public class ParagraphAttributeAction extends EditorAction {
	private final AttrSet attrs;
	private final ArrayList keys;

	public ParagraphAttributeAction(AttrSet attrs, ArrayList keys) {
		super("paragraph-attributes");
		this.attrs = attrs;
		this.keys = keys;
	}

	public void actionPerformed(ActionEvent e) {
		com.tf.show.ui.DocumentViewPane viewPane = getViewPane(e);
		if (viewPane != null)
			EditContext.applyAttrSetToAction(viewPane, this, attrs, keys);
	}
}
