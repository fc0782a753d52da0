package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Moves the caret to the start of the word, extending the selection when asked to. */
class BeginWordAction extends NamedAction {
	private final boolean select;

	BeginWordAction(String name, boolean select) {
		super(name);
		this.select = select;
	}

	public void actionPerformed(ActionEvent e) {
		TextView v = getTextView(e);
		if (v == null || !(v.getDocument() instanceof AttributeEditor))
			return;
		int pos = find((AttributeEditor) v.getDocument(), v.getCaretPosition());
		if (pos < 0)
			return;
		if (select)
			v.moveCaretPosition(pos);
		else
			v.setCaretPosition(pos);
	}

	int find(AttributeEditor doc, int offset) {
		return ElementUtils.findWordStart(doc, offset);
	}
}
