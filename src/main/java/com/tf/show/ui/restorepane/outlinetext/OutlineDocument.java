package com.tf.show.ui.restorepane.outlinetext;

import java.awt.Font;
import java.io.PrintStream;

import com.tf.show.common.ShowDocument;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.Element;
import com.tf.show.text.FontMapper;
import com.tf.show.text.Style;
import com.tf.show.text.StyleContext;
import com.tf.show.text.StyledTextDocument;

/**
 * The text of the outline pane: one paragraph for each paragraph of the slides, marked with the
 * index of its slide and of its paragraph there. Font indices are looked up in the font list of
 * the presentation.
 */
public class OutlineDocument extends StyledTextDocument {
	private FontMapper fontList;
	private ShowDocument show;

	public void setFontList(FontMapper fontList) {
		this.fontList = fontList;
	}

	public void setShowDocument(ShowDocument show) {
		this.show = show;
	}

	/** The slide text an outline paragraph shows, from the slide and text indices it is marked with. */
	public StyledTextDocument getSlideText(AttributeSet a) {
		return show == null ? null : show.getTextRun(AttributeUtils.getLevel(a), AttributeUtils.getType(a));
	}

	public Font getFont(AttributeSet a) {
		return ((StyleContext) getAttributeContext()).getFont(a, fontList != null ? fontList : getFontMapper());
	}

	public String getAttributeString(AttributeSet a) {
		return ((StyleContext) getAttributeContext()).getFontName(a, fontList != null ? fontList : getFontMapper());
	}

	/** The outline's ruler (twips): titles right of their slide number and icon, each body level further in, its bullet before it. */
	public Style getSectionStyle(int textType, int level) {
		Style s = ((StyleContext) getAttributeContext()).addStyle(null, null);
		boolean title = textType == 0 || textType == 6;
		AttributeUtils.setIndent(s, title ? 800 : 1160 + 360 * level);
		AttributeUtils.setLeftMargin(s, title ? 800 : 860 + 360 * level);
		return s;
	}

	/** Prints the element tree with the text of each run, for tracing. */
	public void dump(PrintStream out) {
		dump(out, getRootElement(), 0);
	}

	private void dump(PrintStream out, Element e, int depth) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < depth; i++)
			b.append("  ");
		b.append('<').append(e.getName()).append(' ').append(e.getStartOffset()).append(',').append(e.getEndOffset());
		if (e.isLeaf()) {
			try {
				b.append(" \"").append(getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset())
						.replace("\n", "\\n")).append('"');
			} catch (com.tf.show.text.BadLocationException ex) {
				b.append(" ?");
			}
		}
		out.println(b.append('>'));
		for (int i = 0; i < e.getElementCount(); i++)
			dump(out, e.getElement(i), depth + 1);
	}
}
