package com.tf.show.text;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.tf.show.text.event.ElementChange;
import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.TextEventType;

/**
 * A change of a document: the text and element edits it made, which can be undone and redone.
 * Undo and redo tell the document listeners about the reverse change.
 */
public class DocumentEvent2 extends CompoundEdit implements TextChangeEvent {
	private final BaseDocument doc;
	private final int offset, length;
	private final TextEventType type;

	public DocumentEvent2(BaseDocument doc, int offset, int length, TextEventType type) {
		this.doc = doc;
		this.offset = offset;
		this.length = length;
		this.type = type;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public TextDocument getContainer() {
		return doc;
	}

	public TextEventType getType() {
		return type;
	}

	public ElementChange getChangeFor(Element elem) {
		for (UndoableEdit e : edits) {
			if (e instanceof ElementChange && ((ElementChange) e).getElement() == elem)
				return (ElementChange) e;
		}
		return null;
	}

	public boolean isSignificant() {
		return true;
	}

	private void replay(boolean undo) {
		doc.writeLock();
		try {
			if (undo)
				super.undo();
			else
				super.redo();
			TextEventType t = type;
			if (undo && type != TextEventType.CHANGE)
				t = type == TextEventType.INSERT ? TextEventType.REMOVE : TextEventType.INSERT;
			final TextEventType fired = t;
			TextChangeEvent ev = new TextChangeEvent() {
				public int getOffset() {
					return offset;
				}

				public int getLength() {
					return length;
				}

				public TextDocument getContainer() {
					return doc;
				}

				public TextEventType getType() {
					return fired;
				}

				public ElementChange getChangeFor(Element elem) {
					return DocumentEvent2.this.getChangeFor(elem);
				}
			};
			if (fired == TextEventType.INSERT)
				doc.notifyInsert(ev);
			else if (fired == TextEventType.REMOVE)
				doc.notifyRemove(ev);
			else
				doc.notifyChange(ev);
			// paragraphs a removal joined come back with their own attributes, which the listeners
			// (the outline) are told of too
			if (undo && type == TextEventType.REMOVE && getChangeFor(doc.getRootElement()) != null)
				doc.notifyChange(new DocumentEvent2(doc, offset, length, TextEventType.CHANGE));
		} finally {
			doc.writeUnlock();
		}
	}

	public void undo() {
		replay(true);
	}

	public void redo() {
		replay(false);
	}
}
