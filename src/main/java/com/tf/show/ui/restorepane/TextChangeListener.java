/*
 * Listens to one shape's paragraph at a fixed position. When the editor's panel state is not the
 * outline view, each event only records the shape once in view.selectedShapes. Otherwise the
 * event's offset and length go to the view's insertText, deleteText or applyParagraphStyle, and
 * the shape is recorded once in the static pendingShapes list shared by all views.
 */
package com.tf.show.ui.restorepane;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.f;

class TextChangeListener implements f {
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

	public void insertUpdate(TextChangeEvent event) {
		// The panel state is compared with RestorePanel.VIEW_OUTLINE (0); any other state only
		// records the shape.
		if (OutlineTextPane.getEditor(view).getEditor().getPanelState() != RestorePanel.VIEW_OUTLINE) {
			if (!view.selectedShapes.contains(item)) {
				view.selectedShapes.add(item);
			}

			return;
		}

		// The shape index is looked up on every event rather than stored, so a shape that moved in
		// the document is still found.
		view.insertText(view.getShowDocument().indexOf(item), position,
				event.getOffset(), event.getLength());

		// The contains check keeps each shape in the shared list at most once, however many edits
		// arrive.
		if (!OutlineTextPane.pendingShapes.contains(item)) {
			OutlineTextPane.pendingShapes.add(item);
		}
	}

	public void removeUpdate(TextChangeEvent event) {
		if (OutlineTextPane.getEditor(view).getEditor().getPanelState() != RestorePanel.VIEW_OUTLINE) {
			if (!view.selectedShapes.contains(item)) {
				view.selectedShapes.add(item);
			}

			return;
		}

		view.getShowDocument().indexOf(item);

		view.deleteText(view.getShowDocument().indexOf(item),
				position, event.getOffset(), event.getLength());

		if (!OutlineTextPane.pendingShapes.contains(item)) {
			OutlineTextPane.pendingShapes.add(item);
		}
	}

	public void changedUpdate(TextChangeEvent event) {
		if (OutlineTextPane.getEditor(view).getEditor().getPanelState() != RestorePanel.VIEW_OUTLINE) {
			if (!view.selectedShapes.contains(item)) {
				view.selectedShapes.add(item);
			}

			return;
		}

		view.getShowDocument().indexOf(item);

		view.applyParagraphStyle(view.getShowDocument().indexOf(item), position,
				event.getOffset(), event.getLength());

		if (!OutlineTextPane.pendingShapes.contains(item)) {
			OutlineTextPane.pendingShapes.add(item);
		}
	}
}
