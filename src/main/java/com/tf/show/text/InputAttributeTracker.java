package com.tf.show.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/** Takes the input attributes of a kit from the run at the caret whenever the caret moves. */
class InputAttributeTracker implements CaretListener, PropertyChangeListener {
	private final EditContext kit;
	/** the attributes of the run when the input attributes were taken from it */
	private AttributeSet read;

	InputAttributeTracker(EditContext kit) {
		this.kit = kit;
	}

	void update(int dot, int mark, TextView editor) {
		TextDocument doc = editor.getDocument();
		if (!(doc instanceof AttributeEditor))
			return;
		AttributeEditor ae = (AttributeEditor) doc;
		int start = Math.min(dot, mark);
		// typing goes on in the format before the caret; at the start of a paragraph, in the paragraph's own
		Element run = ae.findLeaf(dot == mark && start > ae.getLeafElement(start).getStartOffset() ? start - 1 : start);
		kit.pendingElement = ae.getLeafElement(start);
		// a run formatted in place since, as by a format on an outline selection, is read again
		if (run != kit.element || !run.getAttributes().isEqual(read)) {
			kit.element = run;
			read = run.getAttributes().copyAttributes();
			kit.configureAttributes(run, kit.getInputAttributes());
		}
	}

	public void caretUpdate(CaretEvent e) {
		update(e.getDot(), e.getMark(), (TextView) e.getSource());
		// the tool bars show the formats and the level buttons of the text being edited at the caret
		if (e.getSource() instanceof TextEditorPane && ((TextEditorPane) e.getSource()).isShowing()
				&& ((TextEditorPane) e.getSource()).getOwner() != null)
			((TextEditorPane) e.getSource()).refreshToolbarState();
	}

	public void propertyChange(PropertyChangeEvent e) {
		if ("document".equals(e.getPropertyName()) && e.getSource() instanceof TextView) {
			TextView v = (TextView) e.getSource();
			kit.element = null;
			update(v.getCaretPosition(), v.getCaretPosition(), v);
		}
	}
}
