package com.tf.show.editor;

import com.tf.show.ui.ShowViewPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/** A panel that holds a slide view and the bars around it. */
public class ShowEditorPanel extends JPanel {

	protected ShowViewPanel editorView;

	/** Clicks on a page bar of this panel give the focus back to its view. */
	public MouseListener getPageMouseListener() {
		return new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (editorView != null) editorView.requestFocus();
			}
		};
	}
}
