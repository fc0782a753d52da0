/*
 * Snapshot of the paragraph at a text position in an outline document. It keeps the page index,
 * the text kind and the paragraph attributes, and derives offsets from them through RestoreHelper.
 * The indent methods write the new level into the matching text run of a ShowDocument.
 */
package com.tf.show.ui.restorepane;

import com.tf.show.common.ShowDocument;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeEditor;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextDocument;

/**
 * ParagraphLocation represents information of a paragraph while editing paragraphs.
 * 
 */
public class ParagraphLocation {
    /**
     * Level attribute of the paragraph; it is used as the page key for RestoreHelper and for
     * ShowDocument lookups.
     */
    public int startIndex;
    /**
     * Type attribute of the paragraph, used as the second key, next to startIndex, when looking up
     * its element and text run.
     */
    public int           offset;
    public int          kind;
    private TextDocument textBody;
    public int           position;
    AttributeSet         paragraph;

    public ParagraphLocation(TextDocument body, int pos) {

        paragraph = ((AttributeEditor) body).getLeafElement(pos).getAttributes();
        startIndex = AttributeUtils.getLevel(paragraph);
        // A level of -1 at pos makes the constructor use the leaf just before pos instead.
        if (startIndex == -1) {
            paragraph = ((AttributeEditor) body).getLeafElement(pos - 1).getAttributes();
            startIndex = AttributeUtils.getLevel(paragraph);
        }
        offset = AttributeUtils.getType(paragraph);
        kind = AttributeUtils.getTextType(paragraph);
        textBody = body;
        position = pos;

    }

    /**
     * True only for kinds 0 and 6.
     */
    public boolean isStyleKindValid() {
        if (kind == 0 || kind == 6) {
            return true;
        }
        return false;
    }

    /**
     * Start offset of the element matched by startIndex and offset, or -1 when none matches.
     */
    public int getStartOffset() {

        int paraIdx = RestoreHelper.findElementIndex(textBody, startIndex, offset);
        if (paraIdx != -1) {
            int startOffset = textBody.getRootElement().getElement(paraIdx).getStartOffset();
            return startOffset;

        }
        return -1;
    }

    /**
     * Distance from that start to position, for example 120 minus 100 gives 20; a -1 start is
     * returned unchanged.
     */
    public int getLengthFromStart() {
        int stOffset = getStartOffset();
        if (stOffset != -1) {
            stOffset = position - stOffset;
        }

        return stOffset;
    }

    public int getOffsetFrom(int pos) {
        int start = getStartOffset();
        if (start != -1) {
            start = pos - start;
        }

        return start;
    }

    public StyledTextDocument getTextRun(ShowDocument doc) {
        return doc.getTextRun(startIndex, offset);
    };

    public int getStartIndex() {
        return RestoreHelper.getFlaggedStartOffset(textBody, startIndex);
    }

    /** The offset just past this paragraph's page: the start of the next page, or the end of the text. */
    public int getPageEnd() {
        int next = RestoreHelper.getFlaggedStartOffset(textBody, startIndex + 1);
        return next != -1 ? next : textBody.getLength();
    }

    /** The start offset of the body text (text 1) of this paragraph's page, or -1 if it has none. */
    public int getBodyStart() {
        int paraIdx = RestoreHelper.findElementIndex(textBody, startIndex, 1);
        return paraIdx != -1 ? textBody.getRootElement().getElement(paraIdx).getStartOffset() : -1;
    }

    public int getCount() {
        return RestoreHelper.getEndOffset(textBody, startIndex);
    }

    public int getLevel() {
        return AttributeUtils.getIndentLevel(paragraph);
    }

    /**
     * Raises the level by one, up to a cap of 4; at 4 the same level is written again. The
     * attribute covers the single character at the position, measured from the start of its run.
     */
    public void indentMore(ShowDocument textbody) {
        int orgLevel = getLevel();
        if (orgLevel < 4) {
            orgLevel++;
        }

        AttrSet attrs = new AttrSet();
        AttributeUtils.setIndentLevel(attrs, orgLevel);
        StyledTextDocument tr = getTextRun(textbody);
        tr.setAttributesInRange(getLengthFromStart(), 1, attrs, false);
    }

    /**
     * Lowers the level by one, down to a floor of 0, writing the attribute the same way as
     * indentMore.
     */
    public void indentLess(ShowDocument textbody) {
        int orgLevel = getLevel();
        if (orgLevel > 0) {
            orgLevel--;
        }

        AttrSet attrs = new AttrSet();
        AttributeUtils.setIndentLevel(attrs, orgLevel);
        StyledTextDocument tr = getTextRun(textbody);
        tr.setAttributesInRange(getLengthFromStart(), 1, attrs, false);
    }

    public int getIndexIn(ShowDocument doc) {
        return doc.getShapeChildCount(startIndex);
    }

    public int getFirstValue() {

        AttributeEditor s = (AttributeEditor)textBody;
        return s.getLeafElement(position).getStartOffset();
    }

    /**
     * End offset of the leaf element at position; getFirstValue gives its start.
     */
    public int getLastValue() {

        AttributeEditor s = (AttributeEditor)textBody;
        return s.getLeafElement(position).getEndOffset();
    }
    /**
     * True when position equals the flagged start offset of this paragraph's page.
     */
    public boolean isAtPosition(){

        return getStartIndex() == position;
    }
}
