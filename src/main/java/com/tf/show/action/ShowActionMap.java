package com.tf.show.action;

import javax.swing.Action;
import javax.swing.ActionMap;

public class ShowActionMap extends ActionMap {
    
    /**
     * getAction
     * @param accCode
     * @return the action mapped to the given code
     */
    public Action getAction(final int accCode) {
        // The int is boxed, so lookups find keys stored by putAction through Integer equality.
        return get(new Integer(accCode));
    }
    
    
    /**
     * putAction
     * @param accCode
     * @param action
     */
    public void putAction(final int accCode, final Action action) {
        put(new Integer(accCode), action);
    }
    
}
