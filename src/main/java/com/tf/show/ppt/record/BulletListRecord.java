package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterUtil;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.show.common.MasterShape;
import com.tf.show.common.ShowDocument;
import com.tf.show.ppt.TextConverter;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.Style;

import java.io.CharArrayWriter;

/**
 * Atom holding the bullet settings of the text levels of a master.
 * 
 */
public class BulletListRecord extends FilterAtom
{
    public BulletListRecord(FilterContext header)
    {
        super(header);
    }

    /**
     * Parse the bullet list record, applying information received to the bullet-level styles of the master
     * 
     * @param doc The document that stores the bullet images
     * @param master The master to which this bullet level belongs
     * @param level Level of the master to which this bullet list corresponds
     * @param pictureData Container of the bullet pictures, may be null
     */
    public void applyBullets(ShowDocument doc, MasterShape master, final int level, FilterContainer pictureData)
    {
        // Count first. Each entry then holds a flags short followed only by the optional fields
        // those flags announce, so the reads must stay in this order.
        int bulletRedundant = readInt();
        for(int index = 0; index < bulletRedundant; index++)
        {
            Style bulletLevelStyle = master.getBulletStyle(level, index);
            
            int flags = readShort();
            // Flag 8388608 announces a blip reference. It is recorded even when it is -1 or out of
            // range. The picture is registered only when the reference indexes a BlipRecord among
            // pictureData's children.
            if(TextConverter.hasFlag(flags, 8388608)) 
            {
                int blipRefId = readInt();
                AttributeUtils.setBulletBlipRef(bulletLevelStyle, blipRefId);
                
                if (blipRefId != -1 && pictureData != null)
                {
                    FilterRecord[] ret = pictureData.getChildren();
                    // The reference comes from the stream, so it is range-checked before indexing
                    // the children.
                    if (ret != null && blipRefId >= 0 && blipRefId < ret.length
                            && ret[blipRefId] instanceof BlipRecord)
                    {
                        AttributeUtils.setPictureBullet( bulletLevelStyle, true );
                        BlipRecord r = (BlipRecord) ret[blipRefId];
                        doc.setImageData(blipRefId, r.getBlipType(), FilterUtil.toByteArray(r.blipData));
                    }
                }
            } 
            
            // Flag 16777216 announces a font id. Without that flag the bullet font flag is
            // cleared.
            if(TextConverter.hasFlag(flags, 16777216)) 
            {
                int fontId = readShort();
                // -1 has its low bit set, so it must be excluded before the odd test. Only 0 and
                // other odd ids set the font flag.
                if (fontId != -1 && ((fontId & 1) == 1 || fontId == 0) )
                {
                    AttributeUtils.setBulletFontFlag(bulletLevelStyle, true);
                }
                AttributeUtils.setBulletFont(bulletLevelStyle, fontId);
            }
            else
            {
                AttributeUtils.setBulletFontFlag(bulletLevelStyle, false);
            }
            
            // Flag 33554432 announces a size, read as an int.
            if(TextConverter.hasFlag(flags, 33554432)) 
            {
                int bulletSizePercentage = readInt();
                AttributeUtils.setBulletSize(bulletLevelStyle, bulletSizePercentage);
            }
            
            // the alignment value is read but not applied
            readShort();
        }
    }

    /**
     * Construct child bullet list records into a storable array during a shape-to-ppt conversion process
     * 
     * @param doc Document to which the styles belong
     * @param master Master to which this shape belongs
     * @param level Level to which this bullet list corresponds
     * 
     * @returns true, if bullets should be added to the level; otherwise, no record needs to be added
     */
    public boolean buildLevels(ShowDocument doc, MasterShape master, final int level)
    {
        // Builds the record from the level's styles and reports whether any bullet flag is set.
        StyledTextDocument indentsDoc = doc.getTextStyle(level);
        
        // levels 7 and 8 take the styles of level 1
        if ((level == 7) || (level == 8))
        {
            indentsDoc = doc.getTextStyle(1);
        }

        // Levels 0 and 6 write one entry and all others five. The count is written first.
        int levelCount = 5;
        if(level == 0 || level == 6 )
        {
            levelCount = 1;
        }

        int hasInfo = 0;
        CharArrayWriter car = new CharArrayWriter();
        FilterUtil.writeInt(car, levelCount);
        for(int i = 0; i < levelCount; i++)
        {
            // Styles are looked up by name: level0, level1 and so on.
            Style levelStyle = indentsDoc.getStyle("level"+i);
            int bulletFlag = TextConverter.getBulletFlags(levelStyle);
            
            FilterUtil.writeShort(car, bulletFlag);
            
            // ORs together every level's flags. If all are zero, nothing is stored and false is
            // returned.
            hasInfo = hasInfo | bulletFlag;
            
            int fontId = AttributeUtils.getBulletFont(levelStyle);
            int bulletColor = (int) AttributeUtils.getBulletColor(levelStyle);
            int bulletSize = AttributeUtils.getBulletSize(levelStyle);

            int ver = 1;
            if (levelStyle.isDefined(AttributeUtils.BULLET_FONT))
            {
                if (AttributeUtils.hasBulletFont(levelStyle))
                {
                    FilterUtil.writeInt(car, fontId);
                }
                else
                {
                    // A bullet font that is defined but not present is written as -1.
                    fontId = 0xFFFFFFFF;
                    FilterUtil.writeInt(car, fontId);
                }
            }
            if (levelStyle.isDefined(AttributeUtils.BULLET_COLOR))
            {
                FilterUtil.writeShort(car, bulletColor);
            }
            if (levelStyle.isDefined(AttributeUtils.BULLET_SIZE))
            {
                FilterUtil.writeInt(car, bulletSize);
            }
            else if (levelStyle.isDefined(AttributeUtils.BULLET_COLOR))
            {
                FilterUtil.writeInt(car, ver);
            }
            
            // Alignment is always written as 0.
            int alignment = 0;
            FilterUtil.writeShort(car, alignment);
        }
        
        if(hasInfo == 0)
        {
            return false;
        }
        // The level goes into the options shifted by four bits, e.g. level 3 gives 48.
        getHeader().setInstance(level * 16);
        
        // Each buffered char becomes one data entry, and the length is set to the char count.
        data = new int[car.size()];
        char[] charArea = car.toCharArray();
        for (int i = 0; i < car.size(); i++) 
        {
            data[i] = charArea[i];
        }
        setLength(car.size());
        
        return true;
    }
}
