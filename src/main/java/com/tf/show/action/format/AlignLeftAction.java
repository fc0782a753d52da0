package com.tf.show.action.format;

import com.tf.show.action.ShowActionConstant;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;
import com.tf.show.text.ParagraphAlignmentAction;

import java.awt.event.ActionEvent;

/**
 * <code>AlignLeftAction</code> is responsible for action performed for Align Left which is located in Format menu.
 * 
 */
public class AlignLeftAction extends ShowAction {

    /**
     * Runs paragraph alignment 0 with the same event, then updates the alignment toggles 48 to 51
     * afterwards.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation presentation = findShowWindow(ae);

        // invoke action
        new ParagraphAlignmentAction(0).actionPerformed(ae);

        // mode that Align Left is selected
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_LEFT, true);
        // Only 48 is turned on; 49, 50, 51 and 52 are cleared so exactly one of the five stays
        // selected.
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_CENTER, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_RIGHT, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_DISTRIBUTED, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_JUSTIFY, false);
    }
}
