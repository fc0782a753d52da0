/*
 * Implements the text-event interface f so that every insert, remove or change event funnels
 * through refreshView into one relayout call on the held TableBorderTool.
 */
package com.tf.show.drawing;

import com.tf.show.text.event.TextChangeEvent;
import com.tf.show.text.event.f;

/**
 * Lays out the table tool again whenever a text event arrives.
 */
public class ViewRefreshListener implements f {

	private TableBorderTool view;
	
	public ViewRefreshListener(TableBorderTool view) {
		
		this.view = view;
	}
	
	public void insertUpdate(TextChangeEvent e) {
		
		refreshView();
	}

	public void removeUpdate(TextChangeEvent e) {
		
		refreshView();
	}
	
	
	public void changedUpdate(TextChangeEvent e) {
		
		refreshView();
	}
	
	private void refreshView() {
		
		// The constructor accepts null, and a null view makes each event a no-op.
		if (view != null) {
			view.relayout();
		}
	}
}
