/*
 * Goes to the previous page by passing the show window resolved from the event to
 * ShowCommands.previousPage.
 */
package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * 이전 페이지.
 */
public class PreviousPageAction extends ShowAction {
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.previousPage(findShowWindow(ae));
    }
}
