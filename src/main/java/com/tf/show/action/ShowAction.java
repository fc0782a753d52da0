package com.tf.show.action;

import com.tf.common.swing.BaseAction;
import com.tf.common.swing.IconUtils;
import com.tf.show.Presentation;

import java.awt.Component;
import java.awt.Cursor;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Base class for the presentation actions. The cursors and icon keys are static and shared by
 * every action.
 */
public abstract class ShowAction extends BaseAction {
    
    public static Cursor waitCursor = null;    // Cursor.WAIT_CURSOR
    public static Cursor defaultCursor = null; // Cursor.DEFAULT_CURSOR
    
    /** The key of rollover icon */
    public static final String rolloverIconKey = "RolloverIcon";
    /** The key of disabled icon */
    public static final String disabledIconKey = "DisabledIcon";
    /** The size of icon */
    public static final int iconSize = 18;
    
    
    static {
        // Both cursors are built once, when the class loads, so they are non-null before any
        // action exists.
        waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    }
    
    
    /**
     * Sets the normal, rollover and disabled icons of this action for the given command.
     */
    public void loadIcons(String cmdKind, int iconSize) {
        // Indexes 0, 1 and 2 are read as the normal, rollover and disabled icons, so the returned
        // array must hold at least three entries.
        Icon[] icons = IconUtils.createIcons(cmdKind, iconSize, getClass());
        
        putValue(SMALL_ICON, icons[0]);     // normal
        putValue(rolloverIconKey, icons[1]);    // rollover
        putValue(disabledIconKey, icons[2]);// disabled
        
        icons = null;
    }
    
    
    /**
     * Walks up from the event source, through popup invokers and toolbar parents,
     * to the enclosing presentation; returns null if there is none.
     */
    public Presentation findShowWindow(EventObject event) {
        Component searching = (Component)event.getSource();
        
        while ((searching instanceof Presentation) == false) {
            // A popup is followed through its invoker, because its parent chain does not lead back
            // to the component that opened it.
            if (searching instanceof JPopupMenu) {
                searching = ((JPopupMenu)searching).getInvoker();
            } else if (searching instanceof JToolBar) {
                searching = ((JToolBar)searching).getParent();
            } else {
                // The null check sits only here. A popup with no invoker or a toolbar with no
                // parent yields null, and the next pass reaches this branch and stops.
                if (searching == null) {
                    break;
                }
                
                searching = searching.getParent();
            }
        }
        
        // Casting null throws nothing, so this returns null when no ancestor is a Presentation.
        return (Presentation)searching;
    }
}
