/*
 * Packs the chosen alignment number into a fresh attribute set. It passes that set, with the
 * alignment key as the only key to apply, to EditContext for the view pane behind the event.
 * Without a pane it does nothing.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/** Aligns the selected paragraphs: 0 left, 1 centre, 2 right, 3 justify, 4 distributed. */
public class ParagraphAlignmentAction extends EditorAction {
	private final int alignment;

	public ParagraphAlignmentAction(int alignment) {
		super("paragraph-align-" + alignment);
		this.alignment = alignment;
	}

	public void actionPerformed(ActionEvent e) {
		com.tf.show.ui.DocumentViewPane viewPane = getViewPane(e);
		if (viewPane == null)
			return;
		AttrSet attrs = new AttrSet();
		AttributeUtils.setAlignment(attrs, alignment);
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(AttributeUtils.ALIGNMENT);
		EditContext.applyAttrSetToAction(viewPane, this, attrs, keys);
	}
}
