package com.tf.show.action.insert;

import com.tf.drawing.action.ActionStrings;
import com.tf.drawing.DrawingActions;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * <code>TextBoxHorizontalAction</code> is responsible for action performed for 
 * Insert Text Box which is located in Insert menu.
 * 
 */

public class TextBoxHorizontalAction extends ShowAction{

    /**
     * Sets the tooltip text from the drawing action strings under the key TEXTBOX.
     */
    public TextBoxHorizontalAction() {
        this.putValue(SHORT_DESCRIPTION, ActionStrings.getActionString("TEXTBOX"));
    }

    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        // Inserts shape type 202 into the editor's drawing view, passing the event source along.
        DrawingActions.insertShape(aw.getDocumentViewPane().getActiveEditor(), ae.getSource(), 202);
    }
}
