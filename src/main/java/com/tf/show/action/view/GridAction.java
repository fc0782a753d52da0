/*
 * Calls ShowCommands.viewGrid for the show window located from the action event.
 */
package com.tf.show.action.view;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

public class GridAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        ShowCommands.viewGrid(findShowWindow(e));
    }
}
