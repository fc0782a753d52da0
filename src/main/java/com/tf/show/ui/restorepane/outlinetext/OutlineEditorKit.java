package com.tf.show.ui.restorepane.outlinetext;

import com.tf.show.text.EditContext;
import com.tf.show.text.EditorOwner;
import com.tf.show.text.EditorOwnerAware;
import com.tf.show.text.TextDocument;

/** The editor kit of the outline pane: outline documents, and the panel the pane sits in. */
public class OutlineEditorKit extends EditContext implements EditorOwnerAware {
	private EditorOwner owner;

	public void setEditorOwner(EditorOwner owner) {
		this.owner = owner;
	}

	public EditorOwner getEditorOwner() {
		return owner;
	}

	public TextDocument createDefaultDocument() {
		return new OutlineDocument();
	}
}
