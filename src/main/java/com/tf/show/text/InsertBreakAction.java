package com.tf.show.text;

import java.awt.event.ActionEvent;

public class InsertBreakAction extends EditorAction {

	InsertBreakAction() {
		super("insert-break");
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		TextEditorPane editor = getEditorPane(ae);
		if (editor != null) {
			// A read-only or disabled editor only gets error feedback, and nothing is inserted.
			if (!editor.isEditable() || !editor.isEnabled()) {
				// not editable or not enabled
				javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(editor);
				return;
			}

			EditContext ec = getEditContext(editor);
			// The field is reused across calls and emptied before and after each break.
			if (breakAttributes != null) {
				// remove old attributes
				breakAttributes.removeAttributes(breakAttributes);
			} else {
				breakAttributes = new AttrSet();
			}
			
			// remember the current input attributes
			breakAttributes.addAttributes(ec.getInputAttributes());
			
			// Inserting may change the input attributes, so they are saved first and put back
			// after, carrying the style into the new paragraph.
			editor.replaceSelection("\n");
			
			// give the new paragraph the remembered input attributes
			MutableAttributeSet attr = ec.getInputAttributes();
			attr.removeAttributes(attr);
			attr.addAttributes(breakAttributes); 
			
			// clear the remembered attributes
			breakAttributes.removeAttributes(breakAttributes);
		} else {
			// Without an editor pane, the newline goes into the text view with no attribute
			// handling.
			TextView target = getTextView(ae);
			if(target != null) {
				if (!target.isEditable() || !target.isEnabled()) {
					// not editable or not enabled
					javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(editor);
					return;
				}			
				target.replaceSelection("\n");
			} // end if
		} // end if..else
	}

	private AttrSet breakAttributes = null;
}
