package com.tf.show.action.format;

import com.tf.show.action.ShowActionConstant;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;
import com.tf.show.text.ParagraphAlignmentAction;

import java.awt.event.ActionEvent;

/**
 * <code>AlignCenterAction</code> is responsible for action performed for Align Center which is located in Format menu.
 * 
 */
public class AlignCenterAction extends ShowAction {

    /**
     * Runs paragraph alignment 1 with the same event, then updates the alignment toggles 48 to 51
     * afterwards.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation presentation = findShowWindow(ae);

        // invoke action
        new ParagraphAlignmentAction(1).actionPerformed(ae);

        // mode that Align Center is selected
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_LEFT, false);
        // Only 49 is turned on; 48, 50, 51 and 52 are cleared so exactly one of the five stays
        // selected.
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_CENTER, true);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_RIGHT, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_DISTRIBUTED, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_JUSTIFY, false);
    }
}
