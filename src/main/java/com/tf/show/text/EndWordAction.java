package com.tf.show.text;

/** Moves the caret to the end of the word, extending the selection when asked to. */
class EndWordAction extends BeginWordAction {
	EndWordAction(String name, boolean select) {
		super(name, select);
	}

	int find(AttributeEditor doc, int offset) {
		return ElementUtils.findWordEnd(doc, offset);
	}
}
