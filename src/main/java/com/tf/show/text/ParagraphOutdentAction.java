package com.tf.show.text;

import java.awt.event.ActionEvent;

/** Moves the caret to the end of the paragraph, extending the selection when asked to. */
class ParagraphOutdentAction extends NamedAction {
	private final boolean select;

	ParagraphOutdentAction(String name, boolean select) {
		super(name);
		this.select = select;
	}

	public void actionPerformed(ActionEvent e) {
		TextView v = getTextView(e);
		if (v == null)
			return;
		Element para = ElementUtils.getWordAt(v, v.getCaretPosition());
		if (para == null)
			return;
		int pos = Math.min(para.getEndOffset() - 1, v.getDocument().getLength());
		if (select)
			v.moveCaretPosition(pos);
		else
			v.setCaretPosition(pos);
	}
}
