package com.tf.show.ui.restorepane.outlinetext;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

import com.tf.show.text.EditContext;
import com.tf.show.text.EditorOwner;
import com.tf.show.text.EditorOwnerAware;
import com.tf.show.text.TextDocument;
import com.tf.show.text.TextEditorPane;
import com.tf.show.ui.restorepane.RestoreHelper;

/** The editor kit of the outline pane: outline documents, and the panel the pane sits in. */
public class OutlineEditorKit extends EditContext implements EditorOwnerAware {
	private EditorOwner owner;

	public void setEditorOwner(EditorOwner owner) {
		this.owner = owner;
	}

	public EditorOwner getEditorOwner() {
		return owner;
	}

	/** A new view level of the outline lays its panel out again; nothing comes from the clipboard. */
	public void paste() {
		if (owner instanceof JComponent) {
			((JComponent) owner).revalidate();
			((JComponent) owner).repaint();
		}
	}

	public TextDocument createDefaultDocument() {
		return new OutlineDocument();
	}

	/** Typed characters go to the slide texts through RestoreHelper.handleAction, not into the outline. */
	private final KeyAdapter typedHandler = new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			int mods = e.getModifiersEx();
			// Ctrl or Alt alone makes a command or a menu key; both together (AltGr) type a character
			boolean command = ((mods & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0)
					!= ((mods & InputEvent.ALT_DOWN_MASK) != 0);
			TextEditorPane pane = (TextEditorPane) e.getSource();
			if (c >= 0x20 && c != 0x7f && c != KeyEvent.CHAR_UNDEFINED && !command && pane.isEditable()) {
				RestoreHelper.handleAction(pane, OutlineEditorKit.this,
						new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, String.valueOf(c)));
				e.consume();
			}
		}
	};

	public void install(TextEditorPane editor) {
		super.install(editor);
		editor.addKeyListener(typedHandler);
	}

	public void uninstall(TextEditorPane editor) {
		super.uninstall(editor);
		editor.removeKeyListener(typedHandler);
	}
}
