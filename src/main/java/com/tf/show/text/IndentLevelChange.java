/*
 * Shifts indent levels in one of two ways. An outline pane hands the whole job to RestoreHelper. A
 * text editor pane over a styled document walks every paragraph the selection touches and rewrites
 * each one's level. Other views are left alone.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import com.tf.show.ui.restorepane.OutlineTextPane;
import com.tf.show.ui.restorepane.RestoreHelper;

/** Promotes (one level further in) or demotes (one level back out) the paragraphs of the selection. */
public class IndentLevelChange extends EditorAction {
	private final boolean promote;

	public IndentLevelChange(boolean promote) {
		super(promote ? "promote" : "demote");
		this.promote = promote;
	}

	public void actionPerformed(ActionEvent e) {
		TextView view = getTextView(e);
		if (view instanceof OutlineTextPane) {
			OutlineTextPane pane = (OutlineTextPane) view;
			// the outline's shiftLevels goes one level further in when its flag is set
			RestoreHelper.shiftLevels(pane, pane.getShowDocument(), promote);
			return;
		}
		if (!(view instanceof TextEditorPane) || !(view.getDocument() instanceof StyledTextDocument))
			return;
		StyledTextDocument doc = (StyledTextDocument) view.getDocument();
		Element root = doc.getRootElement();
		int p0 = view.getSelectionStart(), p1 = view.getSelectionEnd();
		// A selection's end offset is the first character after it, so p1 - 1 keeps out a
		// paragraph that the selection only reaches the start of; e.g. a selection 0..20 with the
		// next paragraph starting at 20 stops at the paragraph holding 19.
		int last = root.getElementIndex(p1 > p0 ? p1 - 1 : p1);
		for (int i = root.getElementIndex(p0); i <= last; i++) {
			Element para = root.getElement(i);
			int level = AttributeUtils.getIndentLevel(para.getAttributes()) + (promote ? 1 : -1);
			// Levels stay within 0 to 4; a paragraph already at the limit is skipped while the
			// others still move.
			if (level < 0 || level > 4)
				continue;
			AttrSet attrs = new AttrSet();
			AttributeUtils.setIndentLevel(attrs, level);
			int start = para.getStartOffset();
			doc.setAttributesInRange(start, para.getEndOffset() - start, attrs, false);
		}
		// The toolbars are refreshed only for a pane that has an owner.
		if (((TextEditorPane) view).getOwner() != null)
			((TextEditorPane) view).refreshToolbarState();
	}
}
