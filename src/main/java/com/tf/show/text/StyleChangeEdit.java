/*
 * Takes the paragraph's resolve parent when constructed, so it must be built before the new style
 * is set. Undo puts that parent back, and redo sets the new style again.
 */
package com.tf.show.text;

import javax.swing.undo.AbstractUndoableEdit;

/** The undoable change of the logical style of a paragraph. */
public class StyleChangeEdit extends AbstractUndoableEdit {
	private final BranchElement element;
	private final Style newStyle;
	private final AttributeSet oldStyle;

	public StyleChangeEdit(BranchElement element, Style newStyle) {
		this.element = element;
		this.newStyle = newStyle;
		oldStyle = element.getResolveParent();
	}

	public void redo() {
		super.redo();
		element.setResolveParent(newStyle);
	}

	public void undo() {
		super.undo();
		element.setResolveParent(oldStyle);
	}
}
