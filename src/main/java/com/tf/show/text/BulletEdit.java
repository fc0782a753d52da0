/*
 * Hands the bullet settings chosen in the dialog, the paragraph and list attribute sets and the
 * keys to apply, to the edit context of the current document view.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/** Applies the bullet settings of the bullet dialog to the selected paragraphs. */
public class BulletEdit extends EditorAction {
	private final AttrSet paragraphAttrs, listAttrs;
	private final ArrayList keys;
	private final boolean initSpacing;

	/**
	 * The keys list is stored as passed, so later changes to it by the caller reach the next
	 * apply.
	 */
	public BulletEdit(AttrSet paragraphAttrs, AttrSet listAttrs, ArrayList keys, boolean initSpacing) {
		super("bullet-edit");
		this.paragraphAttrs = paragraphAttrs;
		this.listAttrs = listAttrs;
		this.keys = keys;
		this.initSpacing = initSpacing;
	}

	public void actionPerformed(ActionEvent e) {
		com.tf.show.ui.DocumentViewPane viewPane = getViewPane(e);
		// Without a document view for the event, the action does nothing.
		if (viewPane != null)
			EditContext.applyParagraphAttributes(viewPane, paragraphAttrs, keys, listAttrs, initSpacing);
	}
}
