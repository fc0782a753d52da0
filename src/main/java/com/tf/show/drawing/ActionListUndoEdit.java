package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.util.ArrayList;

/**
 * Undo of the table changes collected by a ShowUndoHolder: undo reverts the recorded actions from
 * the last to the first, redo applies them again in their order.
 */
public class ActionListUndoEdit extends ShowUndoableEdit {

	private final ArrayList<ActionItem> actions = new ArrayList<ActionItem>();

	public ActionListUndoEdit(int viewMode, ShowViewPanel view) {
		super(viewMode, view);
	}

	public void addAction(ActionItem item) {
		actions.add(item);
	}

	public void undo() {
		super.undo();
		apply();
		for (int i = actions.size() - 1; i >= 0; i--) {
			actions.get(i).execute();
		}
		refresh();
	}

	public void redo() {
		super.redo();
		apply();
		for (int i = 0; i < actions.size(); i++) {
			actions.get(i).undo();
		}
		refresh();
	}

	/** Lets the views of the changed tables lay out again. */
	private void refresh() {
		for (int i = 0; i < actions.size(); i++) {
			Object source = actions.get(i).getSource();
			if (source instanceof TableShape) {
				TableShape t = (TableShape) source;
				t.layoutInBounds(t.getBounds());
				t.notifyChange(DrawingShape.CHANGE_ALL);
			}
		}
		if (getView() != null) {
			getView().repaint();
		}
	}
}
