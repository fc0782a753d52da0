/*
 * Gathers the layout actions a table reports into one pending undo edit. attachTo registers the
 * holder as the table's listener and opens a new edit. Each reported change is added to that edit,
 * and takeUndo hands it over and clears it.
 */
package com.tf.show.drawing;

import com.tf.show.ui.ShowViewPanel;
import com.tf.show.undo.ShowUndoState;

/**
 * Collects the layout changes of a table into a pending undo edit.
 */
public class ShowUndoHolder implements LayoutChangeListener {

    private ActionListUndoEdit pendingUndo;
    
    public void attachTo(TableShape tbl, int startPos, ShowViewPanel view) {
        tbl.setListener(this);
        // Replaces any edit not yet taken, which is then lost.
        pendingUndo = new ActionListUndoEdit(startPos, view);
    }

    /**
     * Changes that arrive when no edit is pending are dropped.
     */
    public void onLayoutChange(ActionItem item) {
        if (pendingUndo != null) {
            pendingUndo.addAction(item);
        }
    }
    
    /**
     * A second call before the next attachTo returns null.
     */
    public ShowUndoState takeUndo() {
        ShowUndoState ret = pendingUndo;
        pendingUndo = null;
        return ret;
    }
}
