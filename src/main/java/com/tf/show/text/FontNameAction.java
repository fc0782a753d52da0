/*
 * Looks up the document's string id for the font name and sets that id as the selection's Asian or
 * Latin face. The face is chosen by what the font can draw, and the result goes through
 * EditorAction with the key of the face it set.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import com.tf.show.Presentation;

/** Sets the font of the selected text; East Asian fonts go to the Asian font face. */
public class FontNameAction extends EditorAction {
	private final String fontName;

	public FontNameAction(String fontName) {
		super("font-family-" + fontName);
		this.fontName = fontName;
	}

	public void actionPerformed(ActionEvent e) {
		Presentation frame = EditContext.findFrame(e);
		// Nothing happens without a presentation frame behind the event, or without a name.
		if (frame == null || fontName == null)
			return;
		// The face attribute stores the id the document gives the name, not the name itself.
		int index = frame.getDocument().findStringId(fontName);
		AttrSet attrs = new AttrSet();
		String key;
		if (FontScriptUtil.isAsianFontName(fontName)) {
			AttributeUtils.setAsianFontFace(attrs, index);
			key = AttributeUtils.ASIAN_FONT;
		} else {
			AttributeUtils.setFontFace(attrs, index);
			key = AttributeUtils.LATIN_FONT;
		}
		applyCharacterAttributes(e, attrs, key);
	}
}
