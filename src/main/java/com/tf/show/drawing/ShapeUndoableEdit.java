/*
 * Wraps another UndoableEdit so that it can be undone and redone through the show undo system.
 * undo and redo call the base class, then the wrapped edit, then apply, and canUndo and canRedo
 * follow the wrapped edit. For an edit that is not local, the document's last shape recorded at
 * construction is removed from the pane's selection list after each undo or redo.
 */
package com.tf.show.drawing;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.ShowUndoableEdit;

import javax.swing.undo.UndoableEdit;

public class ShapeUndoableEdit extends ShowUndoableEdit {
    private UndoableEdit edit;
    private boolean isLocal;
    private SlideShapeBase selection;

    public ShapeUndoableEdit(DocumentViewPane p, UndoableEdit edit) {
        this(p, edit, true);
    }

    public ShapeUndoableEdit(DocumentViewPane p, UndoableEdit edit, boolean isLocal) {
        super(p.getViewMode(), p.getActiveEditor());
        this.edit = edit;
        this.isLocal = isLocal;
        // Captured at construction, so every undo and redo acts on the shape that was last when
        // the edit was made, not when it is replayed.
        selection = p.getActiveEditor().getDocument().getLastShape();
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean canRedo() {
        return edit.canRedo();
    }

    public boolean canUndo() {
        return edit.canUndo();
    }

    public void redo() {
        super.redo();
        edit.redo();
        apply();

        if (!isLocal) {
            pane.getSelectionModel().removeFromList(this, selection);
        }
    }

    public void undo() {
        super.undo();
        edit.undo();
        apply();

        if (!isLocal) {
            pane.getSelectionModel().removeFromList(this, selection);
        }
    }
}
