/*
 * Extends the drawing package's undo manager so that changing the limit, discarding, undoing,
 * redoing and adding all notify registered ChangeListeners after the superclass has done its work.
 * If undo or redo throws, the exception leaves before fireStateChanged, so no event is sent for a
 * failed step. Listeners live in a Swing EventListenerList keyed by the ChangeListener class,
 * which is loaded by name on first use and cached in a static field.
 */
package com.tf.show.undo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import com.tf.drawing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import java.util.List;

public class ShowUndoManager extends UndoManager {

	protected EventListenerList listeners = new EventListenerList();
	protected ChangeEvent changeEvent;
	
	public ShowUndoManager() {
		super();
	}
	
	public synchronized void setLimit(int l) {
		super.setLimit(l);
		fireStateChanged();
	}

    public synchronized void discardAllEdits() {
        super.discardAllEdits();
        fireStateChanged();
    }

    public synchronized void undo() throws CannotUndoException {
        super.undo();
        fireStateChanged();
    }

    public synchronized void redo() throws CannotRedoException {
        super.redo();
        fireStateChanged();
    }

    /**
     * The superclass result is returned unchanged, and listeners are notified even when the edit
     * was not accepted.
     */
    public synchronized boolean addEdit(UndoableEdit anEdit) {
        boolean retVal = super.addEdit(anEdit);
        fireStateChanged();
        return retVal;
    }

    /** true starts collecting added edits into one undo step; false ends it and adds the step. */
    public synchronized void setBatchEditing(boolean batch) {
        if (batch) {
            startEdit();
        } else {
            endEdit();
            commitEdit();
        }
    }

    /**
     * Returns the inherited edits list itself rather than a copy, so changes made through it send
     * no change event.
     */
    public List getEdits() {
        return edits;
    }

    public void addChangeListener(ChangeListener l) {
        // The class key is resolved once and then cached. Add and remove must use the same key, or
        // removal will not find the listener.
        listeners.add(changeListenerClass == null ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : changeListenerClass, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(changeListenerClass == null ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : changeListenerClass, l);
    }
    
    // Notify all listeners that have registered interest for
    // notification on this event type.  The listeners list is
    // updated by the add/removeChangeListener methods.
    protected void fireStateChanged() {
    	// EventListenerList stores class and listener entries in alternating slots, so the
    	// instanceof test picks out only the listeners, and they are called in the order they were
    	// added. A single ChangeEvent with this manager as its source is created lazily and reused
    	// for every notification.
    	Object[] ll = listeners.getListenerList();
    	for (int i = 0; i < ll.length; i++) {
    		if (ll[i] instanceof ChangeListener) {
	    	    if (changeEvent == null) {
	    	        changeEvent = new ChangeEvent(this);
	    	    }
	    	    ((ChangeListener) ll[i]).stateChanged(changeEvent);
	    	}
    	}
    }
    
    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError, so the listener
     * methods need no throws clause.
     */
    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    
    static Class changeListenerClass;
    
}
