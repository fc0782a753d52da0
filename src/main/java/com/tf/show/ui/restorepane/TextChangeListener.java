package com.tf.show.ui.restorepane;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.text.event.TextEditEvent;
import com.tf.show.text.event.TextEditListener;

class TextChangeListener implements TextEditListener {
	SlideShapeBase item;

	int position;
	private final OutlineTextPane view;

	public TextChangeListener(OutlineTextPane view, SlideShapeBase item,
			int position) {
		this.view = view;
		this.item = null;
		this.item = item;
		this.position = position;
	}

	public void textInserted(TextEditEvent event) {
		// Outside the outline view the shape is only recorded once in selectedShapes and no text
		// is mirrored.
		if (OutlineTextPane.getEditor(view).getEditor().getPanelState() != RestorePanel.VIEW_OUTLINE) {
			if (!view.selectedShapes.contains(item)) {
				view.selectedShapes.add(item);
			}

			return;
		}

		// The shape index is looked up per event because shapes can move; position is the
		// paragraph index fixed at creation.
		view.insertText(view.getDocument().indexOf(item), position,
				event.getOffset(), event.getLength());

		// pendingShapes is static and shared by all views; the contains check keeps each shape
		// once.
		if (!OutlineTextPane.pendingShapes.contains(item)) {
			OutlineTextPane.pendingShapes.add(item);
		}
	}

	public void textRemoved(TextEditEvent event) {
		if (OutlineTextPane.getEditor(view).getEditor().getPanelState() != RestorePanel.VIEW_OUTLINE) {
			if (!view.selectedShapes.contains(item)) {
				view.selectedShapes.add(item);
			}

			return;
		}

		view.getDocument().indexOf(item);

		view.deleteText(view.getDocument().indexOf(item),
				position, event.getOffset(), event.getLength());

		if (!OutlineTextPane.pendingShapes.contains(item)) {
			OutlineTextPane.pendingShapes.add(item);
		}
	}

	public void styleChanged(TextEditEvent event) {
		if (OutlineTextPane.getEditor(view).getEditor().getPanelState() != RestorePanel.VIEW_OUTLINE) {
			if (!view.selectedShapes.contains(item)) {
				view.selectedShapes.add(item);
			}

			return;
		}

		view.getDocument().indexOf(item);

		view.applyParagraphStyle(view.getDocument().indexOf(item), position,
				event.getOffset(), event.getLength());

		if (!OutlineTextPane.pendingShapes.contains(item)) {
			OutlineTextPane.pendingShapes.add(item);
		}
	}
}
