package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoableEdit;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Undo of the table changes collected by a ShowUndoHolder: undo reverts the recorded actions from
 * the last to the first, redo applies them again in their order.
 */
public class ActionListUndoEdit extends ShowUndoableEdit {

	private final ArrayList<ActionItem> actions = new ArrayList<ActionItem>();
	/** The change of the slide shown when the edit began, told to the document on undo and redo. */
	private final ColorChangeTask announce;

	public ActionListUndoEdit(int viewMode, ShowViewPanel view) {
		super(viewMode, view);
		announce = new ColorChangeTask(this, getPane().getCurrentObject(), 2);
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

	/**
	 * Lets the views of the changed tables lay out again, and tells the document of the change once
	 * the undo or redo is over, after the other edits of its step (a Format Table fill) too.
	 */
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
		SwingUtilities.invokeLater(announce);
	}
}
