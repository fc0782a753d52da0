package com.tf.show.ppt;

import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.UnitConverter;
import com.tf.show.ppt.record.BlipRecord;
import com.tf.show.ppt.record.BookmarkRecord;
import com.tf.show.ppt.record.CharArrayRecord;
import com.tf.show.ppt.record.ContainerRecord;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.ppt.record.WideStringRecord;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.Element;
import com.tf.show.text.StyledTextDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;

/**
 * Converts slide text to and from the text records: the characters (4000/4008), the paragraph
 * and character runs (4001), the indent levels (4002), the extra bullet properties (4012), the
 * ruler (4006) and the masks of the master text styles (4003).
 */
public class TextConverter {

    /** Character style bits of the style flags: bold, italic, underline, shadow, emboss. */
    private static final int[] STYLE_BITS = { 0x1, 0x2, 0x4, 0x10, 0x200 };
    private static final String[] STYLE_KEYS = { AttributeUtils.BOLD, AttributeUtils.ITALIC, AttributeUtils.UNDERLINE,
            AttributeUtils.SHADOW, AttributeUtils.EMBOSS };

    /** Reads little-endian values from record bytes kept one int per byte. */
    private static class Cursor {
        final int[] data;
        int pos;

        Cursor(int[] data) {
            this.data = data;
        }

        boolean more(int n) {
            return data != null && pos + n <= data.length;
        }

        int readShort() {
            int v = more(2) ? FilterUtil.toShort(data[pos], data[pos + 1]) : 0;
            pos += 2;
            return v;
        }

        int readInt() {
            int v = more(4) ? FilterUtil.toInt(data[pos], data[pos + 1], data[pos + 2], data[pos + 3]) : 0;
            pos += 4;
            return v;
        }
    }

    public static boolean hasFlag(int mask, int flag) {
        return (mask & flag) != 0;
    }

    /** The characters of a text for a text record; line breaks become paragraph marks. */
    public static char[] toChars(String text) {
        return text.replace('\n', '\r').toCharArray();
    }

    /** The text type of a text header (3999): 0 title, 1 body, 4 other...; -1 without a container. */
    public static int getPlaceholderType(FilterContainer records) {
        if (records == null) {
            return -1;
        }
        FilterRecord header = records.getChild(3999);
        return header instanceof RangeRecord ? ((RangeRecord) header).minValue : 4;
    }

    public static boolean hasText(FilterContainer records) {
        return records.getChild(4000) != null || records.getChild(4008) != null;
    }

    /** The index of the shape's text in the slide list (3998), or -1. */
    public static int getTextIndex(FilterContainer records) {
        FilterRecord ref = records.getChild(3998);
        return ref instanceof BookmarkRecord ? ((BookmarkRecord) ref).value : -1;
    }

    public static String getText(FilterContainer records) {
        FilterRecord r = records.getChild(4000);
        if (r instanceof WideStringRecord && ((WideStringRecord) r).chars != null) {
            return new String(((WideStringRecord) r).chars);
        }
        r = records.getChild(4008);
        if (r instanceof CharArrayRecord && ((CharArrayRecord) r).chars != null) {
            return new String(((CharArrayRecord) r).chars);
        }
        return "";
    }

    /** The bytes of the paragraph and character runs (4001), or null. */
    public static int[] getStyleTags(FilterContainer records) {
        FilterRecord r = records.getChild(4001);
        return r instanceof com.tf.drawing.filter.FilterAtom ? ((com.tf.drawing.filter.FilterAtom) r).data : null;
    }

    /**
     * The left margins (0..4) and indents (5..9) of the five levels of the ruler (4006), in master
     * units, -1 where unset; null without a ruler.
     */
    public static int[] getFilterRuns(FilterContainer records) {
        FilterRecord r = records.getChild(4006);
        if (!(r instanceof com.tf.drawing.filter.FilterAtom)) {
            return null;
        }
        Cursor in = new Cursor(((com.tf.drawing.filter.FilterAtom) r).data);
        int mask = in.readInt();
        if (hasFlag(mask, 0x2)) {
            in.readShort();
        }
        if (hasFlag(mask, 0x1)) {
            in.readShort();
        }
        if (hasFlag(mask, 0x4)) {
            in.pos += 4 * in.readShort();
        }
        int[] runs = new int[10];
        for (int i = 0; i < 5; i++) {
            runs[i] = hasFlag(mask, 0x8 << i) ? in.readShort() : -1;
            runs[i + 5] = hasFlag(mask, 0x100 << i) ? in.readShort() : -1;
        }
        return runs;
    }

    public static void applyFilterRuns(StyledTextDocument text, int[] runs) {
        for (int i = 0; i < 5; i++) {
            if (runs[i] != -1) {
                text.setSpacing(i, UnitConverter.convertLongToInt((long) runs[i]));
            }
            if (runs[i + 5] != -1) {
                text.setMargin(i, UnitConverter.convertLongToInt((long) runs[i + 5]));
            }
        }
    }

    /** Fills a text from its characters and indent level runs (4002). */
    public static void buildStyledText(int type, String value, int[] levelRuns, StyledTextDocument text, ShowDocument doc) {
        try {
            text.insertString(0, value, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        Cursor in = new Cursor(levelRuns);
        int start = 0;
        while (in.more(6) && start <= value.length()) {
            int count = in.readInt();
            AttrSet a = new AttrSet();
            AttributeUtils.setIndentLevel(a, in.readShort());
            AttributeUtils.setTextType(a, type);
            text.setAttributesInRange(start, Math.max(0, Math.min(count, value.length() - start)), a, false);
            start += Math.max(count, 1);
        }
    }

    /** Applies the paragraph runs of the run bytes (4001) to a text. */
    public static void applyParagraphStyles(String value, int[] data, StyledTextDocument text, int type) {
        Cursor in = new Cursor(data);
        readParagraphRuns(in, value.length(), text);
    }

    /** Applies the character runs, which follow the paragraph runs, to a text. */
    public static void applyCharacterStyles(String value, int[] data, StyledTextDocument text, int type, boolean fromGroup) {
        Cursor in = new Cursor(data);
        readParagraphRuns(in, value.length(), null);
        int start = 0;
        while (in.more(8) && start <= value.length()) {
            int count = in.readInt();
            AttrSet a = new AttrSet();
            int mask = in.readInt();
            if ((mask & 0xFFFF) != 0) {
                applyStyleFlags(a, mask, in.readShort());
            }
            if (hasFlag(mask, 0x10000)) {
                AttributeUtils.setFontFace(a, in.readShort());
            }
            if (hasFlag(mask, 0x200000)) {
                AttributeUtils.setAsianFontFace(a, in.readShort());
            }
            if (hasFlag(mask, 0x400000)) {
                AttributeUtils.setAnsiFontFace(a, in.readShort());
            }
            if (hasFlag(mask, 0x800000)) {
                AttributeUtils.setSymbolFontFace(a, in.readShort());
            }
            if (hasFlag(mask, 0x20000)) {
                AttributeUtils.setFontSize(a, in.readShort());
            }
            if (hasFlag(mask, 0x40000)) {
                AttributeUtils.setFontColor(a, RecordFactory.encodeInstance(in.readInt() & 0xFFFFFFFFL));
            }
            if (hasFlag(mask, 0x80000)) {
                AttributeUtils.setBaselineOffset(a, in.readShort());
            }
            // the file counts the text's end mark as one more character: the last run formats it too
            int len = Math.max(0, Math.min(count, value.length() + 1 - start));
            if (len > 0) {
                text.applyAttributes(start, len, a, false);
            }
            start += Math.max(count, 1);
        }
    }

    /** Reads the paragraph runs, applying them when a text is given; the cursor ends after them. */
    private static void readParagraphRuns(Cursor in, int length, StyledTextDocument text) {
        int start = 0;
        while (in.more(10) && start <= length) {
            int count = in.readInt();
            AttrSet a = new AttrSet();
            AttributeUtils.setIndentLevel(a, in.readShort());
            int mask = in.readInt();
            if ((mask & 0xF) != 0) {
                applyBulletFlags(a, mask, in.readShort());
            }
            if (hasFlag(mask, 0x80)) {
                AttributeUtils.setBulletChar(a, in.readShort() & 0xFFFF);
            }
            if (hasFlag(mask, 0x10)) {
                AttributeUtils.setBulletFont(a, in.readShort());
            }
            if (hasFlag(mask, 0x40)) {
                AttributeUtils.setBulletSize(a, in.readShort());
            }
            if (hasFlag(mask, 0x20)) {
                AttributeUtils.setBulletColor(a, RecordFactory.encodeInstance(in.readInt() & 0xFFFFFFFFL));
            }
            if (hasFlag(mask, 0x800)) {
                AttributeUtils.setAlignment(a, in.readShort());
            }
            if (hasFlag(mask, 0x1000)) {
                AttributeUtils.setLineSpacing(a, in.readShort());
            }
            if (hasFlag(mask, 0x2000)) {
                AttributeUtils.setSpaceBefore(a, in.readShort());
            }
            if (hasFlag(mask, 0x4000)) {
                AttributeUtils.setSpaceAfter(a, in.readShort());
            }
            // 0x100 is the text's left margin (the program's indent), 0x400 the bullet's (its left margin), as ListStyleRecord reads them
            if (hasFlag(mask, 0x100)) {
                AttributeUtils.setIndent(a, UnitConverter.convertLongToInt((long) in.readShort()));
            }
            if (hasFlag(mask, 0x400)) {
                AttributeUtils.setLeftMargin(a, UnitConverter.convertLongToInt((long) in.readShort()));
            }
            if (hasFlag(mask, 0x8000)) {
                in.readShort();
            }
            if (hasFlag(mask, 0x100000)) {
                in.pos += 4 * in.readShort();
            }
            if (hasFlag(mask, 0x10000)) {
                in.readShort();
            }
            if ((mask & 0xE0000) != 0) {
                int wrap = in.readShort();
                if (hasFlag(mask, 0x40000)) {
                    AttributeUtils.setWordWrap(a, (wrap & 0x2) != 0);
                }
            }
            if (hasFlag(mask, 0x200000)) {
                AttributeUtils.setTextDirection(a, in.readShort());
            }
            int len = Math.max(0, Math.min(count, length - start));
            if (text != null && len > 0) {
                text.setAttributesInRange(start, len, a, false);
            }
            start += Math.max(count, 1);
        }
    }

    /**
     * Applies the extra bullet properties (4012) to the paragraphs of a text in order: the
     * picture of a picture bullet (from the pictures container, 2040) and the numbering scheme.
     */
    public static void applyBuildTarget(StyledTextDocument text, ContainerRecord record, FilterContainer pictures, ShowDocument doc) {
        Cursor in = new Cursor(record.data);
        int paragraph = 0;
        int offset = 0;
        AttrSet last = null;
        int lastId = -1;
        while (in.more(12) && offset < text.getLength()) {
            AttrSet a = new AttrSet();
            AttrSet list = new AttrSet();
            int mask = in.readInt();
            if (hasFlag(mask, 0x800000)) {
                int ref = in.readShort();
                AttributeUtils.setBulletBlipRef(a, ref);
                FilterRecord[] blips = pictures == null ? null : pictures.getChildren();
                if (blips != null && ref >= 0 && ref < blips.length && blips[ref] instanceof BlipRecord) {
                    BlipRecord blip = (BlipRecord) blips[ref];
                    AttributeUtils.setPictureBullet(a, true);
                    doc.setImageData(ref, blip.getBlipType(), FilterUtil.toByteArray(blip.blipData));
                }
            }
            if (hasFlag(mask, 0x2000000)) {
                AttributeUtils.setAutoNumbered(list, in.readShort() != 0);
            }
            if (hasFlag(mask, 0x1000000)) {
                // the style holds the numbering scheme in its high word, as the bullet dialog sets it
                AttributeUtils.setNumberStyle(list, in.readShort() << 16 | 1);
                AttributeUtils.setStartNumber(list, in.readShort());
            }
            if (hasFlag(in.readInt(), 0x100000)) {
                in.readInt();
            }
            int siMask = in.readInt();
            in.pos += (hasFlag(siMask, 0x1) ? 2 : 0) + (hasFlag(siMask, 0x2) ? 2 : 0) + (hasFlag(siMask, 0x4) ? 2 : 0)
                    + (hasFlag(siMask, 0x40) ? 2 : 0) + (hasFlag(siMask, 0x20) ? 4 : 0);
            if (hasFlag(siMask, 0x200)) {
                in.pos += 4 * in.readInt();
            }
            Element p = text.getLeafElement(offset);
            text.setAttributesInRange(p.getStartOffset(), p.getEndOffset() - p.getStartOffset(), a, false);
            // the numbering goes under a style id that the paragraphs of one list share, as the
            // bullet dialog keeps it
            if (list.getAttributeCount() > 0) {
                if (!list.equals(last)) {
                    lastId = text.registerAttributes(list);
                    last = list;
                }
                AttrSet id = new AttrSet();
                AttributeUtils.setStyleId(id, lastId);
                text.applyAttributes(p.getStartOffset(), p.getEndOffset() - p.getStartOffset(), id, false);
            }
            offset = p.getEndOffset();
            paragraph++;
        }
    }

    /** Sets the bullet attributes whose bits the mask holds from the bullet flags. */
    public static void applyBulletFlags(MutableAttributeSet a, int mask, int flags) {
        if (hasFlag(mask, 0x1)) {
            AttributeUtils.setBullet(a, hasFlag(flags, 0x1));
        }
        if (hasFlag(mask, 0x2)) {
            AttributeUtils.setBulletFontFlag(a, hasFlag(flags, 0x2));
        }
        if (hasFlag(mask, 0x4)) {
            AttributeUtils.setHasBulletColor(a, hasFlag(flags, 0x4));
        }
    }

    /** Sets the character styles whose bits the mask holds from the style flags. */
    public static void applyStyleFlags(MutableAttributeSet a, int mask, int flags) {
        for (int i = 0; i < STYLE_BITS.length; i++) {
            if (hasFlag(mask, STYLE_BITS[i])) {
                a.addAttribute(STYLE_KEYS[i], Boolean.valueOf(hasFlag(flags, STYLE_BITS[i])));
            }
        }
    }

    public static int getBulletFlags(AttributeSet a) {
        int flags = 0;
        if (AttributeUtils.hasBullet(a)) {
            flags |= 0x1;
        }
        if (AttributeUtils.hasBulletFont(a)) {
            flags |= 0x2;
        }
        if (AttributeUtils.hasBulletColor(a)) {
            flags |= 0x4;
        }
        if (a.isDefined(AttributeUtils.BULLET_SIZE)) {
            flags |= 0x8;
        }
        return flags;
    }

    private static int maskOf(AttributeSet a, Object[] keys, int[] bits) {
        int mask = 0;
        for (int i = 0; i < keys.length; i++) {
            if (a.isDefined(keys[i])) {
                mask |= bits[i];
            }
        }
        return mask;
    }

    /** The paragraph mask of a master text style: a bit for each attribute the style defines. */
    public static int getParagraphMask(AttributeSet a) {
        return maskOf(a, new Object[] { AttributeUtils.HAS_BULLET, AttributeUtils.HAS_BULLET_FONT, AttributeUtils.HAS_BULLET_COLOR,
                AttributeUtils.BULLET_CHAR, AttributeUtils.BULLET_FONT, AttributeUtils.BULLET_SIZE, AttributeUtils.BULLET_COLOR,
                AttributeUtils.ALIGNMENT, AttributeUtils.LINE_SPACING, AttributeUtils.SPACE_BEFORE, AttributeUtils.SPACE_AFTER,
                AttributeUtils.INDENT_KEY, AttributeUtils.LEFT_MARGIN },
                new int[] { 0x1, 0x2, 0x4, 0x80, 0x10, 0x40 | 0x8, 0x20, 0x800, 0x1000, 0x2000, 0x4000, 0x400, 0x100 });
    }

    /** The character mask of a master text style. */
    public static int getCharacterMask(AttributeSet a) {
        return maskOf(a, new Object[] { AttributeUtils.BOLD, AttributeUtils.ITALIC, AttributeUtils.UNDERLINE, AttributeUtils.SHADOW,
                AttributeUtils.EMBOSS, AttributeUtils.LATIN_FONT, AttributeUtils.ASIAN_FONT, AttributeUtils.ANSI_FONT,
                AttributeUtils.SYMBOL_FONT, AttributeUtils.FONT_SIZE, AttributeUtils.COLOR, AttributeUtils.OFFSET },
                new int[] { 0x1, 0x2, 0x4, 0x10, 0x200, 0x10000, 0x200000, 0x400000, 0x800000, 0x20000, 0x40000, 0x80000 });
    }

    /** The mask of the paragraph entries written by the drawing filter. */
    public static int getFlagMaskA(AttributeSet a) {
        return maskOf(a, new Object[] { AttributeUtils.HAS_BULLET, AttributeUtils.COLOR, AttributeUtils.FONT_SIZE,
                AttributeUtils.BOLD, AttributeUtils.LATIN_FONT, AttributeUtils.LINE_SPACING, AttributeUtils.BULLET_OFFSET,
                AttributeUtils.BULLET_SIZE, AttributeUtils.BULLET_COLOR, AttributeUtils.TAB_KEY, AttributeUtils.STRIKE,
                AttributeUtils.CAPS, AttributeUtils.SHADOW },
                new int[] { 0x1, 128, 16, 64, 32, 2048, 4096, 8192, 16384, 65536, 131072, 262144, 524288 });
    }

    /** The bullet flags of a paragraph entry. */
    public static int getBaseMaskFlags(AttributeSet a) {
        return getBulletFlags(a);
    }

    /** The mask of the character entries written by the drawing filter. */
    public static int getFlagMaskB(AttributeSet a) {
        return getBaseMaskFlagsB(a) | maskOf(a, new Object[] { AttributeUtils.ALIGNMENT, AttributeUtils.INDENT_KEY,
                AttributeUtils.LEFT_MARGIN, AttributeUtils.SPACE_AFTER, AttributeUtils.DEFAULT_TAB, AttributeUtils.EXTRA_CODE,
                AttributeUtils.SHADOW_CODE },
                new int[] { 65536, 2097152, 4194304, 8388608, 131072, 262144, 524288 });
    }

    /** The style flags (bold, italic, underline, shadow, emboss) set in a character entry. */
    public static int getBaseMaskFlagsB(AttributeSet a) {
        int flags = 0;
        for (int i = 0; i < STYLE_BITS.length; i++) {
            if (a.isDefined(STYLE_KEYS[i]) && Boolean.TRUE.equals(a.getAttribute(STYLE_KEYS[i]))) {
                flags |= STYLE_BITS[i];
            }
        }
        return flags;
    }
}
