/*
 * Lets an edit expose the document, pane and view it was recorded against, and put that view state
 * back with apply.
 */
package com.tf.show.undo;

import com.tf.show.common.ShowDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

public interface ShowUndoState {

	public ShowDocument getOwner();
	
	public DocumentViewPane getPane();
	
	public ShowViewPanel getView();
	
	public void apply();
}
