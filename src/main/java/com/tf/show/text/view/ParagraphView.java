package com.tf.show.text.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.Attributes;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.Element;
import com.tf.show.text.ElementUtils;
import com.tf.show.text.FontMapper;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;
import com.tf.show.ui.restorepane.RestoreHelper;
import com.tf.show.ui.restorepane.outlinetext.OutlineDocument;

/**
 * The view of a paragraph: its runs broken into lines that fit the width, with the bullet,
 * indents, alignment and spacing of the paragraph. Lengths in master units (576 an inch) are
 * drawn as points scaled to the device.
 */
public class ParagraphView extends DirectionalView {
	private static final class Line {
		TextLayout layout;
		/** From the start of the paragraph, so that they hold when the text before it changes. */
		int start, end;
		float x, top, ascent, height;
	}

	private final List<Line> lines = new ArrayList<Line>();
	private float prefWidth, prefHeight, spaceBefore, bulletX;
	private String bullet;
	private Font bulletFont;
	private Color bulletColor;

	public ParagraphView(Element elem) {
		super(elem);
	}

	private float units(int masterUnits) {
		return masterUnits / 8f * getScale();
	}

	/** The ruler values (indent, left margin) are held in twips. */
	private float twips(int twips) {
		return twips / 20f * getScale();
	}

	/** A spacing: positive values are percents of the line height, negative ones master units. */
	private float spacing(int value, float lineHeight) {
		return value >= 0 ? lineHeight * value / 100f : units(-value);
	}

	protected void layout(float w) {
		lines.clear();
		AttributeSet pa = getAttributes();
		int p0 = getStartOffset(), p1 = getEndOffset();
		String text;
		try {
			text = getContainer().getText(p0, p1 - p0);
		} catch (BadLocationException e) {
			text = "\n";
		}
		int len = text.endsWith("\n") ? text.length() - 1 : text.length();
		Font firstFont = children.length > 0 ? ((ContentView) children[0]).getFont()
				: new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(18 * getScale());
		LineMetrics fm = firstFont.getLineMetrics("X", ContentView.FRC);
		float ratio = AttributeUtils.getLineSpacing(pa) > 0 ? AttributeUtils.getLineSpacing(pa) / 100f : 1f;
		float fixed = AttributeUtils.getLineSpacing(pa) < 0 ? units(-AttributeUtils.getLineSpacing(pa)) : 0;
		float lineHeight = fm.getHeight();
		spaceBefore = spacing(AttributeUtils.getSpaceBefore(pa), lineHeight);
		float spaceAfter = spacing(AttributeUtils.getSpaceAfter(pa), lineHeight);
		// the left margin is the first line's (bullet's) position, the indent where the text goes on;
		// the outline keeps its own ruler for each level, whatever indent the slide's paragraph brings
		AttributeSet ruler = getContainer() instanceof OutlineDocument ? ((OutlineDocument) getContainer())
				.getSectionStyle(AttributeUtils.getTextType(pa), AttributeUtils.getIndentLevel(pa)) : pa;
		float indent = twips(AttributeUtils.getLeftMargin(ruler)), margin = twips(AttributeUtils.getIndent(ruler));
		makeBullet(pa, firstFont);
		bulletX = indent;
		// the text of the first line starts after the bullet and a space, where the indent is less
		float firstX = bullet != null
				? Math.max(margin, indent + (float) bulletFont.getStringBounds(bullet + " ", ContentView.FRC).getWidth())
				: indent;
		boolean wrap = !isAutoWidth();
		int align = AttributeUtils.getAlignment(pa);

		float y = spaceBefore;
		prefWidth = 0;
		int segStart = 0;
		while (segStart <= len) {
			int segEnd = text.indexOf('\u000b', segStart);
			if (segEnd < 0 || segEnd > len)
				segEnd = len;
			if (segEnd == segStart) {
				Line line = new Line();
				line.start = segStart;
				line.end = segEnd;
				line.ascent = fm.getAscent();
				line.height = fixed > 0 ? fixed : lineHeight * ratio;
				line.x = lines.isEmpty() ? firstX : margin;
				line.top = y;
				y += line.height;
				lines.add(line);
			} else {
				AttributedString as = new AttributedString(text.substring(segStart, segEnd).replace('\t', ' '));
				for (TextView v : children) {
					int s = Math.max(v.getStartOffset() - p0, segStart), e = Math.min(v.getEndOffset() - p0, segEnd);
					if (s >= e)
						continue;
					ContentView cv = (ContentView) v;
					as.addAttribute(TextAttribute.FONT, cv.getFont(), s - segStart, e - segStart);
					as.addAttribute(TextAttribute.FOREGROUND, cv.getForeground(), s - segStart, e - segStart);
					if (cv.isUnderline())
						as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, s - segStart, e - segStart);
					if (cv.isSuperscript() || cv.isSubscript())
						as.addAttribute(TextAttribute.SUPERSCRIPT, cv.isSuperscript() ? TextAttribute.SUPERSCRIPT_SUPER
								: TextAttribute.SUPERSCRIPT_SUB, s - segStart, e - segStart);
					if (AttributeUtils.isHighlighted(cv.getAttributes()) && isHighlighted() && getSelectionColor() != null)
						as.addAttribute(TextAttribute.BACKGROUND, getSelectionColor(), s - segStart, e - segStart);
				}
				LineBreakMeasurer m = new LineBreakMeasurer(as.getIterator(), ContentView.FRC);
				while (m.getPosition() < segEnd - segStart) {
					Line line = new Line();
					line.x = lines.isEmpty() ? firstX : margin;
					float avail = wrap ? Math.max(1, w - line.x) : Float.MAX_VALUE;
					line.start = segStart + m.getPosition();
					TextLayout l = m.nextLayout(avail);
					line.end = segStart + m.getPosition();
					boolean last = m.getPosition() >= segEnd - segStart;
					if (wrap && (align == 4 || (align == 3 && !last)))
						l = l.getJustifiedLayout(avail);
					line.layout = l;
					line.ascent = l.getAscent();
					float h = l.getAscent() + l.getDescent() + l.getLeading();
					line.height = fixed > 0 ? fixed : h * ratio;
					// the width of the line before alignment moves it, in whole pixels, so a box
					// narrowed to it still holds the line
					prefWidth = Math.max(prefWidth, (float) Math.ceil(line.x + l.getAdvance()));
					if (wrap && (align == 1 || align == 2)) {
						float free = avail - l.getVisibleAdvance();
						line.x += align == 1 ? free / 2 : free;
					}
					line.top = y;
					y += line.height;
					lines.add(line);
				}
			}
			segStart = segEnd + 1;
		}
		prefHeight = y + spaceAfter;
		int n = children.length;
		offsets = new float[n];
		spans = new float[n];
		for (int i = 0; i < n; i++)
			spans[i] = prefHeight;
	}

	private void makeBullet(AttributeSet pa, Font textFont) {
		bullet = null;
		if (!AttributeUtils.hasBullet(pa) || getEndOffset() - getStartOffset() <= 1)
			return;
		TextDocument doc = getContainer();
		StyledTextDocument sd = doc instanceof StyledTextDocument ? (StyledTextDocument) doc : null;
		// the numbering is kept with the paragraph's style id, where the bullet dialog puts it; an outline
		// paragraph finds it, and its bullet character, in the slide's text it shows, at the same offset
		// from the start of that text
		StyledTextDocument numbers = sd;
		AttributeSet slidePara = pa;
		int pos = getStartOffset();
		if (doc instanceof OutlineDocument && ((OutlineDocument) doc).getSlideText(pa) != null) {
			numbers = ((OutlineDocument) doc).getSlideText(pa);
			pos -= RestoreHelper.getStartOffsetOf(doc, AttributeUtils.getLevel(pa), AttributeUtils.getType(pa));
			slidePara = numbers.getLeafElement(pos).getAttributes();
		}
		AttributeSet list = numbers != null ? numbers.resolveAttributes(numbers.findLeaf(pos).getAttributes()) : pa;
		if (AttributeUtils.isBulletNumberOn(list)) {
			int number = numbers != null ? numbers.countSiblingsBefore(pos) : 1;
			bullet = ElementUtils.formatListNumber(AttributeUtils.getBulletNumberKind(list), number);
		} else {
			bullet = String.valueOf((char) AttributeUtils.getBulletChar(slidePara));
		}
		float size = textFont.getSize2D() * AttributeUtils.getBulletSize(pa) / 100f;
		String face = textFont.getFamily();
		FontMapper mapper = sd != null ? sd.getFontMapper() : null;
		if (AttributeUtils.hasBulletFont(pa) && mapper != null && mapper.getFontName(AttributeUtils.getBulletFont(pa)) != null)
			face = mapper.getFontName(AttributeUtils.getBulletFont(pa));
		bulletFont = new Font(face, Font.PLAIN, 1).deriveFont(size);
		if (bulletFont.canDisplayUpTo(bullet) != -1)
			bulletFont = textFont.deriveFont(Font.PLAIN, size);
		bulletColor = children.length > 0 ? ((ContentView) children[0]).getForeground() : Color.BLACK;
		if (AttributeUtils.hasBulletColor(pa) && sd != null && sd.getDrawingContext() != null) {
			AttrSet colour = new AttrSet();
			AttributeUtils.setFontColor(colour, AttributeUtils.getBulletColor(pa));
			bulletColor = sd.getDisplayColor(colour);
		}
	}

	public float getPreferredSpan(int axis) {
		ensureLayout();
		return axis == X_AXIS ? prefWidth : prefHeight;
	}

	public Shape getChildBounds(int index, Shape a) {
		return a.getBounds();
	}

	public int getViewCountAt(int y) {
		return 0;
	}

	public void paintChild(Graphics g, Shape a) {
		ensureLayout();
		if (!(g instanceof Graphics2D))
			return;
		Graphics2D g2 = (Graphics2D) g;
		Rectangle r = a.getBounds();
		if (bullet != null && !lines.isEmpty()) {
			Line first = lines.get(0);
			g2.setFont(bulletFont);
			g2.setColor(bulletColor);
			g2.drawString(bullet, r.x + bulletX, r.y + first.top + first.ascent);
		}
		for (Line line : lines) {
			if (line.layout != null)
				line.layout.draw(g2, r.x + line.x, r.y + line.top + line.ascent);
		}
	}

	private Line lineAt(int pos) {
		pos -= getStartOffset();
		for (Line line : lines) {
			if (pos < line.end || (pos == line.end && line == lines.get(lines.size() - 1)))
				return line;
		}
		return lines.isEmpty() ? null : lines.get(lines.size() - 1);
	}

	public Shape getChildShape(int pos, Shape a, Attributes b) throws BadLocationException {
		ensureLayout();
		Rectangle r = a.getBounds();
		Line line = lineAt(Math.max(pos, getStartOffset()));
		if (line == null)
			return new Rectangle(r.x, r.y, 1, r.height);
		float x = 0;
		if (line.layout != null) {
			int i = Math.min(Math.max(pos - getStartOffset() - line.start, 0), line.layout.getCharacterCount());
			x = line.layout.getCaretInfo(TextHitInfo.leading(i))[0];
		}
		return new Rectangle(r.x + (int) (line.x + x), r.y + (int) line.top, 1, (int) Math.ceil(line.height));
	}

	public int nextVisualPosition(int pos, Attributes b, Shape a, int direction, Attributes[] biasRet)
			throws BadLocationException {
		ensureLayout();
		biasRet[0] = Attributes.FORWARD;
		int start = getStartOffset(), end = getEndOffset() - 1;
		if (direction == WEST)
			return pos == -1 ? end : pos > start ? pos - 1 : -1;
		if (direction == EAST)
			return pos == -1 ? start : pos < end ? pos + 1 : -1;
		if (pos == -1)
			return direction == NORTH ? end : start;
		int index = lines.indexOf(lineAt(pos)) + (direction == NORTH ? -1 : 1);
		if (index < 0 || index >= lines.size())
			return -1;
		Rectangle c = getChildShape(pos, a, b).getBounds();
		return getViewIndexAt(c.x, a.getBounds().y + lines.get(index).top + 1, a, biasRet);
	}

	public int getViewIndexAt(float x, float y, Shape a, Attributes[] biasReturn) {
		ensureLayout();
		biasReturn[0] = Attributes.FORWARD;
		Rectangle r = a.getBounds();
		if (lines.isEmpty())
			return getStartOffset();
		Line hit = lines.get(lines.size() - 1);
		for (Line line : lines) {
			if (y < r.y + line.top + line.height) {
				hit = line;
				break;
			}
		}
		if (hit.layout == null)
			return getStartOffset() + hit.start;
		int i = hit.layout.hitTestChar(x - r.x - hit.x, 0).getInsertionIndex();
		return Math.min(getStartOffset() + hit.start + i, getEndOffset() - 1);
	}
}
