/*
 * Holds a title placeholder as primary and a body placeholder as secondary. initPlaceholders fills
 * two new text frames with localized sample text, wraps them in new shapes and appends them to
 * children, title first. After that, applyDefaultFill can rebind either reference, and
 * syncPlaceholders pulls state and placeholder properties from another slide.
 */
package com.tf.show.common;

import com.tf.common.i18n.LocaleUtils;
import com.tf.show.drawing.ShapeFactory;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;

public class MasterPlaceholderSlide extends SelectableShape
{
    public MasterPlaceholderSlide(ShowDocument sdoc, int index) {
        super(sdoc, index);
    }

    public MasterPlaceholderSlide(ShowDocument sdoc) {
        super(sdoc);
        // Only this constructor sets animation type 101; the indexed one leaves the record as the
        // superclass set it.
        animationRecord.setAnimationType(101);
    }

    public void initPlaceholders()
    {
        // Styled texts.
        StyledTextDocument title = createTextFrame(6);
        StyledTextDocument body = createTextFrame(5);

        try
        {
            // set sample texts into textholders
            title.insertString(0, StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE"), null);
            body.insertString(0, StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE"), null);

            // set default attributes for title and body.
            AttrSet attrs = new AttrSet();

            if (LocaleUtils.isRightToLeft(ShowCommon.getFormatLocale())) {
                AttributeUtils.setAlignment(attrs, 1);
                title.applyAttributes(0, title.getLength(), attrs, false);
                body.applyAttributes(0, body.getLength(), attrs, false);
            }

        }
        catch (Exception e)
        {
            // Errors are only printed, so the shapes below are still built, possibly around
            // partial text.
            e.printStackTrace();
        }

        primary = ShapeFactory.createShape(3, 0, this);
        primary.setTextBody(new TextHolder(title));

        secondary = ShapeFactory.createShape(4, 1, this);
        secondary.setTextBody(new TextHolder(body));

        children.add(primary);
        children.add(secondary);
    }


    /**
     * Only rebinds references: type 6 replaces primary, type 5 replaces secondary, and other types
     * change nothing; children is left as it is.
     */
    public void applyDefaultFill(ShowAutoShape shape, int placeholderType)
    {
        if (placeholderType == 6)
        {
            primary = shape;
        }
        else if (placeholderType == 5)
        {
            secondary = shape;
        }
    }

    public boolean isVisible()
    {
        return true;
    }

    public void syncPlaceholders(SelectableShape slide) {
        super.copyFrom(slide);

        // A MasterShape source contributes only what copyFrom takes.
        if (slide instanceof MasterShape) return;

        // Properties move only when both sides have the placeholder; a missing one on either side
        // is skipped.
        if (this.primary != null && slide.getPrimary() != null) {
            this.primary.setProperties(slide.getPrimary().getProperties());
        } 

        if (this.secondary != null && slide.getSecondary() != null) {
            this.secondary.setProperties(slide.getSecondary().getProperties());
        } 

    }

}
