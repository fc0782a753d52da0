package com.tf.show.text.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import com.tf.show.text.AttributeEditor;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.Attributes;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.Element;
import com.tf.show.text.ElementUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;

/** The view of a run of text in one font and colour, one for each run element of a paragraph. */
public class ContentView extends TextView {
	static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	public ContentView(Element elem) {
		super(elem);
	}

	/** The font of the run, its point size scaled to the device. */
	public Font getFont() {
		TextDocument doc = getContainer();
		Font f = doc instanceof AttributeEditor ? ((AttributeEditor) doc).getFont(getAttributes())
				: new Font(Font.SANS_SERIF, Font.PLAIN, AttributeUtils.getFontSize(getAttributes()));
		return f.deriveFont(f.getSize2D() * getScale());
	}

	public Color getForeground() {
		TextDocument doc = getContainer();
		if (doc instanceof StyledTextDocument && ((StyledTextDocument) doc).getDrawingContext() != null) {
			Color c = ((StyledTextDocument) doc).getDisplayColor(getAttributes());
			if (c != null)
				return c;
		}
		return Color.BLACK;
	}

	public boolean isUnderline() {
		return AttributeUtils.isUnderline(getAttributes());
	}

	public boolean isSuperscript() {
		return AttributeUtils.getBaselineOffset(getAttributes()) > 0;
	}

	public boolean isSubscript() {
		return AttributeUtils.getBaselineOffset(getAttributes()) < 0;
	}

	public float getAscent() {
		return getFont().getLineMetrics("X", FRC).getAscent();
	}

	String getText() {
		try {
			int p0 = getStartOffset(), p1 = getEndOffset();
			String s = getContainer().getText(p0, p1 - p0);
			return s.replace('\n', ' ').replace('\u000b', ' ').replace('\t', ' ');
		} catch (BadLocationException e) {
			return "";
		}
	}

	private TextLayout getLayout() {
		String s = getText();
		return s.length() == 0 ? null : new TextLayout(s, getFont(), FRC);
	}

	public float getPreferredSpan(int axis) {
		TextLayout l = getLayout();
		if (axis == X_AXIS)
			return l == null ? 0 : l.getAdvance();
		return getFont().getLineMetrics("X", FRC).getHeight();
	}

	public void paintChild(Graphics g, Shape a) {
		Rectangle r = a.getBounds();
		if (getAttributes().isDefined(AttributeUtils.ATTRIBUTED_STRING)) {
			ElementUtils.paintAttributedText(g, r, this);
			return;
		}
		TextLayout l = getLayout();
		if (l != null && g instanceof Graphics2D) {
			g.setColor(getForeground());
			l.draw((Graphics2D) g, r.x, r.y + getAscent());
		}
	}

	public Shape getChildShape(int pos, Shape a, Attributes b) throws BadLocationException {
		Rectangle r = a.getBounds();
		TextLayout l = getLayout();
		int i = pos - getStartOffset();
		float x = l == null || i <= 0 ? 0 : i >= l.getCharacterCount() ? l.getAdvance()
				: l.getCaretInfo(l.getNextRightHit(i - 1))[0];
		return new Rectangle(r.x + (int) x, r.y, 1, r.height);
	}

	public int getViewIndexAt(float x, float y, Shape a, Attributes[] biasReturn) {
		biasReturn[0] = Attributes.FORWARD;
		TextLayout l = getLayout();
		if (l == null)
			return getStartOffset();
		return getStartOffset() + l.hitTestChar(x - a.getBounds().x, 0).getInsertionIndex();
	}
}
