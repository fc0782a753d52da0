/*
 * Font name combo box that applies the chosen name through FontNameAction and shows a loading
 * message in the Presentation status bar while it runs. Afterwards it returns focus to the active
 * placeholder text view, deferred through invokeLater, or otherwise to the current editor pane.
 * Programmatic selection through setSelectedFont does not re-apply the font.
 */
package com.tf.show.ui;

import com.tf.common.control.FontListCellRenderer;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.CharClassifier;
import com.tf.show.text.FontNameAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FontComboBox extends JComboBox implements ActionListener {

	private Presentation listener;
	FontListModel model = null;

	public FontComboBox(Presentation listener) {
		super();

		this.listener = listener;

		// Editable only while the default is set, so the localized default name can be selected
		// even if the model list lacks it.
		this.setEditable(true);
		this.setPrototypeDisplayValue("Times New Roman");
		this.model = new FontListModel(this);
		this.setModel(model);
		this.setSelectedItem(com.tf.show.text.FontScriptUtil.getLocalizedName(ShowCommon.getDisplayLocale(), 
				com.tf.common.font.FontUtils.getDefaultFontName()));
		this.setEditable(false);
		this.addActionListener(this);
		this.setRenderer(new FontListCellRenderer());
		((JTextField) this.getEditor().getEditorComponent()).addMouseListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean b) {
		// Skips the superclass call when the state would not change.
		if (b == this.isEnabled()) {
			return;
		}
		super.setEnabled(b);
	}

	public void setSelectedFont(String str) {
		
		// Removing this listener during the selection stops actionPerformed from firing and
		// applying the font again for a programmatic change.
		this.removeActionListener(this);
		this.setSelectedItem(str);
		this.addActionListener(this);
	}

	public boolean containsFont(String fontName) {

		// Exact, case-sensitive match against the classifier's font names; an empty array gives
		// false.
		String str[] = CharClassifier.getFontNames();

		for (int i = 0; i < str.length; i++) {
			if (str[i].equals(fontName))
				return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent ae) {

		// Nothing is applied when nothing is selected.
		if (this.getSelectedItem() == null)
			return;

		String str = this.getSelectedItem().toString();

		this.listener.setStatusMessage(
				StringResources.getString("IDS_MSG_LOADING") + str
				+ " " + StringResources.getString("IDS_MSG_FONT"));

		// The action runs synchronously, so the status message is cleared only after it finishes.
		new FontNameAction(str).actionPerformed(ae);
		this.listener.setStatusMessage("");		

		ShowViewPanel pane = this.listener.getDocumentViewPane().getCurrentEditor();
		if (pane != null) {
			if (pane instanceof ShowEditor) {
				PlaceholderTextView textView = ((ShowEditor) pane)
						.getActiveTextView();
				if (textView != null) {
					// Text view focus is deferred until pending events are processed; other panes
					// get focus at once.
					SwingUtilities.invokeLater(new FocusRequestTask(this, textView));
				} else {
					pane.requestFocus();
				}
			} else {
				pane.requestFocus();
			}
		}
	}
	
	public void dispose() {
		((JTextField) this.getEditor().getEditorComponent()).removeMouseListener(listener);
		this.listener = null;
	}
}
