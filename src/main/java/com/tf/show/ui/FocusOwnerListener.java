/*
 * Whenever the focus owner property reports a newly focused component, re-lays out the
 * DocumentViewPane at its current right panel width, then records that component as the pane's
 * focus owner.
 */
package com.tf.show.ui;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FocusOwnerListener implements PropertyChangeListener{
    private final DocumentViewPane owner;

    FocusOwnerListener(DocumentViewPane owner) {
        this.owner = owner;
    }
    
    public void propertyChange(final PropertyChangeEvent e) {
        // Losing focus reports null and is ignored here.
        if ("focusOwner".equals(e.getPropertyName()) &&
                e.getNewValue() != null) {
            Component focusOwner = (Component)e.getNewValue();
            DocumentViewPane.layoutPanes(owner, DocumentViewPane.getRightPanelWidth(owner));
            DocumentViewPane.setFocusOwner(owner, focusOwner);
        }
    }
}
