package com.tf.show.action.insert;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * <code>TableAction</code> is responsible for action performed for Table
 * which is located in Insert menu or the toolbar.
 * 
 */

public class TableAction extends ShowAction {
    /**
     * The event source decides the command: a menu item and a toolbar button take different insert
     * paths.
     */
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();
        if(src instanceof JMenuItem) {
            Presentation aw = findShowWindow(ae);
            ShowCommands.insertTableFromMenu(aw);
        } else if(src instanceof JButton) {
            Presentation aw = findShowWindow(ae);
            ShowCommands.insertTableFromToolbar(aw);
        }
    }
}
