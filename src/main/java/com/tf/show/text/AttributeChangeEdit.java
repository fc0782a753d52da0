/*
 * Holds one element's attribute change for undo: the constructor snapshots the current attributes,
 * so it must run before the change is made; undo restores that snapshot and redo reapplies the new
 * set.
 */
package com.tf.show.text;

import javax.swing.undo.AbstractUndoableEdit;

/** The undoable change of the attributes of one element. */
public class AttributeChangeEdit extends AbstractUndoableEdit {
	private final Element element;
	private final AttributeSet newAttributes, copy;
	private final boolean replace;

	public AttributeChangeEdit(Element element, AttributeSet newAttributes, boolean replace) {
		this.element = element;
		this.newAttributes = newAttributes;
		this.replace = replace;
		copy = element.getAttributes().copyAttributes();
	}

	public void redo() {
		super.redo();
		MutableAttributeSet as = (MutableAttributeSet) element.getAttributes();
		if (replace)
			as.removeAttributes(as);
		as.addAttributes(newAttributes);
	}

	public void undo() {
		super.undo();
		MutableAttributeSet as = (MutableAttributeSet) element.getAttributes();
		// Replace mode clears every attribute; otherwise only the pairs the new set added are
		// taken out.
		as.removeAttributes(replace ? as : newAttributes);
		as.addAttributes(copy);
	}
}
