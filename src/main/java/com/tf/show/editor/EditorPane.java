package com.tf.show.editor;

import com.tf.show.ui.DocumentViewPane;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/** The slide editing area of the normal view, above the notes. */
public class EditorPane extends ShowEditorPanel {

	private final EditView editView;

	public EditorPane(DocumentViewPane pane) {
		super();
		setLayout(new BorderLayout());
		editView = new EditView(pane);
		editorView = editView;
		JScrollPane scroller = new JScrollPane(editView);
		scroller.setBorder(null);
		add(scroller, BorderLayout.CENTER);
	}

	public EditView getEditView() {
		return editView;
	}

	/** The view mode of the normal view changed (0 slides, 4 masters): the slide shown follows. */
	public void applyViewMode(int viewMode) {
		editView.reload();
	}

	public void requestFocus() {
		editView.requestFocus();
	}
}
