package com.tf.show.ui;

import com.tf.show.undo.ShowUndoManager;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEdit;

class UndoStateListener implements ChangeListener {
    private final DocumentViewPane owner;

    UndoStateListener(DocumentViewPane owner) {
        this.owner = owner;
    }
    
    /**
     * Updates the undo and redo items from the undo manager's state.
     */
    public void stateChanged(ChangeEvent e) {
        // Registered on a ShowUndoManager; the source is cast without a check.
        ShowUndoManager undoManager = (ShowUndoManager) e.getSource();
        
        // Both items are updated on every change, so their states always follow the manager.
        boolean canUndo = undoManager.canUndo();
        boolean canRedo = undoManager.canRedo();
        
        // undo item
        owner.showContext.setActionEnabled(15, canUndo);
        
        // redo item
        owner.showContext.setActionEnabled(16, canRedo);

        // A significant edit, now the last of the history, changed the presentation; the outline's
        // selection marks are not significant.
        List edits = undoManager.getEdits();
        if (!edits.isEmpty() && ((UndoableEdit) edits.get(edits.size() - 1)).isSignificant()) {
            owner.showContext.setModified(true);
        }
    }
}
