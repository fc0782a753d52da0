package com.tf.show;

import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.edit.ShapeRemoveEdit;
import com.tf.show.undo.edit.SlideEdit;

import java.util.LinkedList;

/**
 * Commands of the task pane that work on a whole presentation.
 */
public class ShowUtilities {

	/** Inserts, with undo, a new slide of the layout after the current slide and selects it. */
	public static void perform(Presentation p, int layout) {
		ShowDocument doc = p.getDocument();
		DocumentViewPane pane = p.getDocumentViewPane();
		SlideShapeBase slide = new SlideShapeBase(doc, layout);
		int index = doc.indexOf(pane.getCurrentObject()) + 1;
		LinkedList slides = new LinkedList();
		slides.add(slide);
		SlideEdit edit = new SlideEdit(p, pane.getCurrentObject(), slide, slides);
		edit.addEdit(new ShapeRemoveEdit(p, slide, index));
		edit.end();
		pane.postUndo(edit);
		doc.addShapeAt(slide, index);
		p.setModified(true);
	}
}
