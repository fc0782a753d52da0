/*
 * Keeps one TextChangeListener attached to each text run of the show document and records it in
 * the view's saved entries list. An event of type 0 creates, saves and attaches a listener. An
 * event of type 1 finds the listener in that list and detaches it.
 */
package com.tf.show.ui.restorepane;

import com.tf.show.common.RangeEvent;
import com.tf.show.common.UpdateListener;

/**
 * The class for updated event listening.
 */
public class ItemChangeListener implements UpdateListener {

	/**
	 * row and column keep the start and end of the last handled event.
	 */
	int row;

	int column;
	private final OutlineTextPane view;

	public ItemChangeListener(OutlineTextPane view) {
		this.view = view;
	}
	
	public void onUpdated(RangeEvent event) {
		TextChangeListener listener;

		switch (event.getType()) {
		case 0:
			row = event.getStart();
			column = event.getEnd();

			listener = new TextChangeListener(view, view
					.getShowDocument().getShape(row), column);

			// Saved so that a later type 1 event can find this same instance and detach it.
			OutlineTextPane.getSavedEntries(view).add(listener);

			view.getShowDocument().getTextRun(row,
					column).addDocumentListener(listener);
			// its edits reach the window's undo history once, also before its slide is shown
			view.getShowDocument().getTextRun(row, column).removeUndoableEditListener(view.getOwner().getUndoManager());
			view.getShowDocument().getTextRun(row, column).addUndoableEditListener(view.getOwner().getUndoManager());
			break;
		case 1:

			row = event.getStart();
			column = event.getEnd();

			// The result is used as a position in the saved entries list, so that list must stay
			// in step with indexOfEntry.
			final int index = view.indexOfEntry(view.getShowDocument().getShape(row), column);

			// No listener is registered for this run, so there is nothing to detach.
			if (index == -1) {
				return;
			}

			listener = (TextChangeListener) OutlineTextPane.getSavedEntries(view)
					.get(index);

			view.getShowDocument().getTextRun(row,
					column).removeDocumentListener(listener);

			// Remove from saved entry list.
			OutlineTextPane.getSavedEntries(view).remove(listener);
            listener = null;
			break;
		default:
			break;
		}
	}
}
