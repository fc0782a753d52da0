package com.tf.show.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import com.tf.drawing.DrawingShape;
import com.tf.show.Presentation;
import com.tf.show.drawing.TextHolder;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.TextAttributeState;
import com.tf.show.ui.restorepane.OutlineTextPane;

/** An action on the text of a styled editor pane: the base of the formatting actions. */
public abstract class EditorAction extends NamedAction {
	public EditorAction(String name) {
		super(name);
	}

	protected final TextEditorPane getEditorPane(ActionEvent e) {
		TextView v = getTextView(e);
		return v instanceof TextEditorPane ? (TextEditorPane) v : null;
	}

	protected final EditContext getEditContext(TextEditorPane e) {
		return e.getStyledEditorKit();
	}

	/** The document view of the frame the event came from. */
	protected final DocumentViewPane getViewPane(ActionEvent e) {
		if (e != null && e.getSource() instanceof TextEditorPane && ((TextEditorPane) e.getSource()).getOwner() != null)
			return ((TextEditorPane) e.getSource()).getOwner();
		Presentation frame = e != null && e.getSource() instanceof java.awt.Component ? EditContext.findFrame(e) : null;
		return frame != null ? frame.getDocumentViewPane() : null;
	}

	/** The attributes of the text being edited: at the selection start, or those typing would use; else of the first run of the first selected shape (or cell of a selected range) with text. */
	protected final AttributeSet getCurrentAttributes(ActionEvent e) {
		TextView v = getTextView(e);
		if (v == null || !(v.getDocument() instanceof AttributeEditor)) {
			DocumentViewPane viewPane = getViewPane(e);
			Iterator it = viewPane == null ? null : viewPane.getActiveEditor().getSelectedTextShapes().iterator();
			while (it != null && it.hasNext()) {
				Object body = ((DrawingShape) it.next()).getTextBody();
				if (body instanceof TextHolder) {
					return ((TextHolder) body).getText().findLeaf(0).getAttributes();
				}
			}
			return AttrSet.EMPTY;
		}
		AttributeEditor doc = (AttributeEditor) v.getDocument();
		int p0 = v.getSelectionStart();
		if (v instanceof OutlineTextPane) {
			// the Outline's own text is plain: the format is that of the slide texts, read as its buttons show it
			TextAttributeState state = ((OutlineTextPane) v).collectSelectionState();
			AttrSet attrs = new AttrSet();
			if (state != null) {
				AttributeUtils.setBold(attrs, state.bold == 1);
				AttributeUtils.setItalic(attrs, state.italic == 1);
				AttributeUtils.setUnderline(attrs, state.underline == 1);
				AttributeUtils.setBullet(attrs, state.bullet == 1);
			}
			return attrs;
		}
		if (p0 == v.getSelectionEnd() && v instanceof TextEditorPane
				&& ((TextEditorPane) v).getEditorKit() instanceof EditContext)
			return ((TextEditorPane) v).getStyledEditorKit().getInputAttributes();
		return doc.findLeaf(p0).getAttributes();
	}

	/** Sets character attributes on the selection of the document view the event came from. */
	protected final void applyCharacterAttributes(ActionEvent e, AttributeSet attrs, String key) {
		DocumentViewPane viewPane = getViewPane(e);
		if (viewPane == null)
			return;
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(key);
		EditContext.applyToAction(viewPane, this, attrs, keys);
	}

	/** Sets the attributes on the selected runs, or on the input attributes when nothing is selected. */
	protected final void setCharacterAttributes(TextEditorPane editor, AttributeSet attr, boolean replace) {
		int p0 = editor.getSelectionStart(), p1 = editor.getSelectionEnd();
		AttributeEditor doc = (AttributeEditor) editor.getDocument();
		// a selection that reaches the end of a paragraph's text formats its end mark too, as the format of a whole text does
		if (p0 != p1 && p1 > doc.getLeafElement(p1).getStartOffset() && p1 == doc.getLeafElement(p1).getEndOffset() - 1)
			p1++;
		if (p0 != p1)
			doc.applyAttributes(p0, p1 - p0, attr, replace);
		MutableAttributeSet input = getEditContext(editor).getInputAttributes();
		if (replace)
			input.removeAttributes(input);
		input.addAttributes(attr);
	}

	/** Sets the attributes on the paragraphs the selection touches. */
	protected final void setParagraphAttributes(TextEditorPane editor, AttributeSet attr, boolean replace) {
		int p0 = editor.getSelectionStart(), p1 = editor.getSelectionEnd();
		((AttributeEditor) editor.getDocument()).setAttributesInRange(p0, p1 - p0, attr, replace);
	}
}
