package com.tf.show.action.format;

import com.tf.show.action.ShowActionConstant;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAction;
import com.tf.show.text.ParagraphAlignmentAction;

import java.awt.event.ActionEvent;

/**
 * <code>AlignDistributedAction</code> is responsible for action performed for Align Distributed which is located in Format menu.
 * 
 */
public class AlignDistributedAction extends ShowAction{
    /**
     * Runs paragraph alignment 4 with the same event, then marks toggle 52 as selected.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation presentation = findShowWindow(ae);
        
        // invoke action
        new ParagraphAlignmentAction(4).actionPerformed(ae);
        
        // mode that Align Distributed is selected
        for (int id = ShowActionConstant.ACTION_ALIGN_LEFT; id <= ShowActionConstant.ACTION_ALIGN_JUSTIFY; id++) presentation.getDocumentViewPane().setActionState(id, false);
        presentation.getDocumentViewPane().setActionState(ShowActionConstant.ACTION_ALIGN_DISTRIBUTED, true);
    }
}
