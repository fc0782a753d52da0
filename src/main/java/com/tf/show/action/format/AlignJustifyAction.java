package com.tf.show.action.format;

import com.tf.show.action.ShowActionConstant;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;
import com.tf.show.text.ParagraphAlignmentAction;

import java.awt.event.ActionEvent;

/**
 * <code>AlignJustifyAction</code> is responsible for action performed for Align Justify which is located in Format menu.
 * 
 */
public class AlignJustifyAction extends ShowAction {

    /**
     * Runs paragraph alignment 3 with the same event, then updates the alignment toggles 48 to 51
     * afterwards.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation presentation = findShowWindow(ae);

        // invoke action
        new ParagraphAlignmentAction(3).actionPerformed(ae);

        // mode that Align Justify is selected
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_LEFT, false);
        // Only 51 is turned on; 48, 49, 50 and 52 are cleared so exactly one of the five stays
        // selected.
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_CENTER, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_RIGHT, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_DISTRIBUTED, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_JUSTIFY, true);
    }

}
