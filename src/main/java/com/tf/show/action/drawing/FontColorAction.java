/*
 * Turns the chooser's selection into a colour, runs a font-colour command with it against the same
 * event, then refreshes the active editor. A null selection ends the handler before anything
 * changes.
 */
package com.tf.show.action.drawing;

import com.tf.drawing.ColorSelection;
import com.tf.drawing.util.ColorUtil;
import com.tf.show.action.ShowAction;
import com.tf.show.Presentation;
import com.tf.show.text.FontColorCommand;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.event.ActionEvent;

public class FontColorAction
extends ShowAction {
	
	public void actionPerformed(ActionEvent ae) {
		Presentation i_pDoc = findShowWindow(ae);

		ColorSelection cs = ColorUtil.toColorSelection(
				(TFXColorChooser)ae.getSource(), 
				i_pDoc.getDocumentViewPane().getActiveEditor());
		
		if(null == cs) {
			return;
		}
		
		new FontColorCommand(cs.getColor()).actionPerformed(ae);
		
		i_pDoc.getDocumentViewPane().getActiveEditor().refresh();
	}
}
