/*
 * Mirrors shape events from the show document into the outline text document, switching on the
 * event type. Types 0 and 6 refresh the outline level of the shape at the event index. Type 1
 * adjusts indents and, once no shapes remain, empties the text. Type 2 moves the caret to the
 * shape's text, and type 3 rebuilds the levels across a move. Type 5 copies paragraph attributes.
 * Types 0, 1 and 3 finish by renumbering paragraphs through RestoreHelper.
 */
package com.tf.show.ui.restorepane;

import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeEditor;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;

public class SelectionEventHandler implements ChangeListener2 {

    private final OutlineTextPane view;

	public SelectionEventHandler(OutlineTextPane view) {
		this.view = view;
	}

	public void onChanged(ShapeEvent event) {
		// Events that arrive while the owner is restoring leave the outline text untouched.
		if ((view.getOwner() != null) && view.getOwner().isRestoring()) {
			return;
		}

		int index = event.getIndex();
		switch (event.getType()) {
		case 0:
			// Group shapes have no outline text of their own, so nothing changes.
			if (event.getShape().isGroupShape()) {
				return;
			}
			view.refreshLevel(view.getShowDocument(), index);
			RestoreHelper.reindexParagraphs(view.getDocument(), view.getShowDocument());
			break;
		case 1:
			if (event.getShape().isGroupShape()) {
				return;
			}
			OutlineTextPane.adjustIndentOf(view, view.getShowDocument(), index);
			if ((index == 0) && (view.getShowDocument().getShapeCount() == 0)) {
				// No shapes left: reset the remaining line.
				AttrSet empty = new AttrSet();
				// A level of -1 is written on the first character before all the text is removed.
				com.tf.show.text.AttributeUtils.setLevel(empty, -1);
				view.getWordDocument().setAttributesInRange(0, 1, empty, false);
				RestoreHelper.removeTextSafe(view.getDocument(), 0, view.getDocument().getLength());
			} else {
				RestoreHelper.reindexParagraphs(view.getDocument(), view.getShowDocument());
			}
			break;
		case 2:
			final int pageIndex = RestoreHelper.getFlaggedStartOffset(view.getDocument(), index); 
			// -1 means no flagged start offset was found, and the caret then stays where it is.
			if (pageIndex != -1) {
				view.setCaretPosition(pageIndex);
			}
			break;
		case 3:
			SlideShapeBase shape = event.getShape();
			int dest = event.getIndex();
			int from = view.getShowDocument().indexOf(shape);
			// The range covers every index between the old and new position, inclusive. For
			// example, moving from 2 to 5 rebuilds levels 2, 3, 4 and 5.
			int firstIndex = Math.min(from, dest);
			int lastIndex = Math.max(from, dest);

			for (int i = firstIndex; i <= lastIndex; i++) {
				RestoreHelper.deleteLevel(view.getDocument(), view.getShowDocument(), i);
			}

			RestoreHelper.reindexParagraphs(view.getDocument(), view.getShowDocument());
			break;
		case 5:
			// Copy the attributes of each paragraph of the shape into the outline text.
			final int offset = RestoreHelper.getFlaggedStartOffset(view.getDocument(), index);
			// The paragraph count comes from the outline position of the shape's first paragraph.
			final int count = new ParagraphLocation(view.getDocument(), offset).getIndexIn(view.getShowDocument());
			
			for (int i = 0; i < count; i++) {
				final StyledTextDocument paraDoc = view.getShowDocument().getTextRun(index, i);
				if (paraDoc != null) {
					// Each paragraph gets a set of its own, so no attribute of an earlier one is
					// carried over.
					final AttrSet newAttrs = new AttrSet();
					final AttributeSet attrs = paraDoc.getLeafElement(0).getAttributes();	
					final int startOffset = RestoreHelper.getStartOffsetOf(view.getDocument(), index, i);
					// Paragraphs with no start offset in the outline are skipped.
					if (startOffset != -1) {
						com.tf.show.text.AttributeUtils.mergeAttributes(newAttrs, com.tf.show.text.AttributeUtils.copyAttributes(attrs));
						((AttributeEditor)view.getDocument()).setAttributesInRange(startOffset, 1, newAttrs, false);
					}
				}
			}
			break;
		case 6:
			// An index of -1 names no shape and is ignored.
			if (index != -1) {
				view.refreshLevel(view.getShowDocument(), index);
			}
			break;
		default:
			break;
		}
	}

}
