/*
 * Inserts a table row through ShowCommands in the show window located from the action event.
 */
package com.tf.show.action.table;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class InsertRowAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        ShowCommands.insertRow(findShowWindow(e));
    }
    
}
