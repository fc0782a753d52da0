/*
 * Converts a list of per-level text styles between the record's raw data and a StyledTextDocument
 * holding styles named level0, level1 and so on. applyLevels reads the data in sequence: per
 * level, a paragraph mask and then a character mask decide which fields follow, and the finished
 * document goes to the ShowDocument (type 4) or to the MasterShape. dispatchLevels goes the other
 * way, sending types 0, 1, 2 and 4 to serializeLevelsFull and types 5 to 8 to
 * serializeLevelsPartial. Each writer rebuilds the data array, header instance and length. The
 * writers emit fields in the same mask-bit order the reader consumes them, so both sides must be
 * changed together.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;
import com.tf.show.common.MasterShape;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.UnitConverter;
import com.tf.show.ppt.PptConstants;
import com.tf.show.ppt.RecordFactory;
import com.tf.show.ppt.TextConverter;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.CharClassifier;
import com.tf.show.text.Style;
import com.tf.show.text.StyledTextDocument;

import java.io.CharArrayWriter;

/**
 * text style list (level)
 */
public class ListStyleRecord extends FilterAtom implements PptConstants {
    public ListStyleRecord(FilterContext aCtx) {
        super(aCtx);
    }

    /**
     * Reads the style list.
     * 
     * @param doc  the document to apply attributes to
     * @param shape  the shape
     * @param placeHolder  placeholder type
     */
    public void applyLevels(ShowDocument doc, MasterShape shape, int placeHolder) {
        // read the count
        int count = readShort();
        
        // create a temp document and read in the styles
        StyledTextDocument temp = new StyledTextDocument();
        // The level count comes from the first short. A count of zero gives an empty temp document
        // that is still stored at the end.
        for (int i=0; i<count; i++) {
            String levelName = "level"+i;
            Style parent = null;            
            // The parent depends on the type. Types 0, 1, 2 and 4 chain each level to the previous
            // one in temp (level2's parent is level1). Any type not listed keeps a null parent and
            // reads no level index short.
            switch (placeHolder) {
                case 0:
                case 1:
                case 2:
                case 4:
                    if (i == 0) {
                        parent = null;
                        
                    } else {
                        String parentName = "level"+(i-1);
                        parent = temp.getStyle(parentName);
                    }
                    break;
                    
                // Types 5, 7 and 8 inherit from the shape's outline text for the same level. They
                // carry a leading level index short, which serializeLevelsPartial writes before
                // each mask; it is read here only to move past it.
                case 5:
                case 7:
                case 8:
                    parent = shape.getOutlineText(1, i);
                    readShort(); // read and not used
                    break;
                    
                // Type 6 also carries the level index short, but it always inherits from outline
                // text (0, 0) whatever the level.
                case 6:
                    readShort(); // read and not used
                    parent = shape.getOutlineText(0, 0);
                    break;                  
            }

            // The parent lookup must come before addStyle. Level i-1 has to exist in temp before
            // level i names it as parent, and the ascending loop ensures that.
            Style style = temp.addStyle(levelName, parent);
            AttributeUtils.setTextType(style, placeHolder);
            AttributeUtils.setLevel(style, i);
            
            // Only level 0 of the chained types is marked not inherited, because it alone has no
            // parent within temp.
            switch (placeHolder) {
                case 0:
                case 1:
                case 2:
                case 4:
                    if (i == 0) {                        
                        AttributeUtils.setInherited(style, false);
                    }
                    break;
            }
            
            // Each field below is read only when its bit is set, and always in this fixed order.
            // Reading a field out of order, or skipping a set bit, would shift every later value.
            // For example, pMask 0x81 reads the bullet-flags short and then the bullet-char short,
            // and nothing else.
            int pMask = readInt();
            
            // If any of the low four bits is set, one shared bullet-flags short follows, and
            // applyBulletFlags receives both the mask and that value.
            if ((pMask & 0xf) != 0) {
                TextConverter.applyBulletFlags(style, pMask, readShort());
            }
            
            if (TextConverter.hasFlag(pMask, 128)) {
                AttributeUtils.setBulletChar(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 16)) {
                AttributeUtils.setBulletFont(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 64)) {
                AttributeUtils.setBulletSize(style, readShort());
            }
            
            if (TextConverter.hasFlag(pMask, 32)) {
                // Colors are read as unsigned 4-byte values and stored through encodeInstance; the
                // writers reverse this with decodeInstance.
                AttributeUtils.setBulletColor(style, RecordFactory.encodeInstance(readColor()));
            }
            
            if (TextConverter.hasFlag(pMask, 2048)) {
                AttributeUtils.setAlignment(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 4096)) {
                AttributeUtils.setLineSpacing(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 8192)) {
                AttributeUtils.setSpaceBefore(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 16384)) {
                AttributeUtils.setSpaceAfter(style, readShort());
            }
            
            // For type 5, a set 256 bit without the 1024 bit carries the indent, not the left
            // margin; serializeLevelsPartial produces exactly this layout. In every other case
            // 1024 is read before 256, which matches the write order.
            if (placeHolder == 5 &&
                TextConverter.hasFlag(pMask, 256) &&
                !TextConverter.hasFlag(pMask, 1024)) {
                AttributeUtils.setIndent(style, convertFlags(readShort()));
            
            } else {
            
                if (TextConverter.hasFlag(pMask, 1024)) {
                    AttributeUtils.setIndent(style, convertFlags(readShort()));
                }
                if (TextConverter.hasFlag(pMask, 256)) {
                    AttributeUtils.setLeftMargin(style, convertFlags(readShort()));
                }
            }
            // These values are read and dropped so that the following fields stay aligned.
            if (TextConverter.hasFlag(pMask, 32768)) {
                readInt(); // read and not used
            }
            if (TextConverter.hasFlag(pMask, 65536)) {
                readShort(); // read and not used
            }
            // One short is shared by three bits and is read if any of them is set. Only the 262144
            // bit uses it: bit 0x02 of the value turns word wrap on, so n = 3 gives true and n = 1
            // gives false.
            if (TextConverter.hasFlag(pMask, 131072) ||
                TextConverter.hasFlag(pMask, 262144) || 
                TextConverter.hasFlag(pMask, 524288) ) {
                int n = readShort();
                if (TextConverter.hasFlag(pMask, 262144)) {
                    if ((n & 0x02)==0x02) {
                        AttributeUtils.setWordWrap(style, true);
                    } else {
                        AttributeUtils.setWordWrap(style, false);
                    }
                }
            }
            if (TextConverter.hasFlag(pMask, 1048576)) {
            }
            if (TextConverter.hasFlag(pMask, 2097152)) {
                AttributeUtils.setTextDirection(style, readShort());
            }
            
            // This is the character mask for the same level. A style-flags short follows if any
            // low-byte bit or the 1024 bit is set, which is the same check the writers make before
            // writing computeLevelFlags.
            pMask = readInt();
            if ((pMask & 0xff) != 0 || TextConverter.hasFlag(pMask,
                    1024)) {
                TextConverter.applyStyleFlags(style, pMask, readShort());
            }
            
            if (TextConverter.hasFlag(pMask, 65536)) {
                AttributeUtils.setFontFace(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 2097152)) {
                int fontScale = readShort();
                // If CharClassifier does not know the name behind an Asian font id, the id is
                // replaced by the document's string id for the default font, so the style does not
                // keep an unrecognized face.
                if (!CharClassifier.isKnownFont(doc.getStringById(fontScale))) {
                    fontScale = doc.findStringId(CharClassifier.getDefaultFont());
                }
                AttributeUtils.setAsianFontFace(style, fontScale);
            }
            if (TextConverter.hasFlag(pMask, 4194304)) {
                AttributeUtils.setAnsiFontFace(style, readShort());
            }
            if (TextConverter.hasFlag(pMask, 8388608)) {
                AttributeUtils.setSymbolFontFace(style, readShort());
            }
            
            if (TextConverter.hasFlag(pMask, 131072))
                AttributeUtils.setFontSize(style, readShort());
            
            if (TextConverter.hasFlag(pMask, 262144))
                AttributeUtils.setFontColor(style, RecordFactory.encodeInstance(readColor()));
            
            if (TextConverter.hasFlag(pMask, 524288))
                AttributeUtils.setBaselineOffset(style, readShort());
        }
        
        
        // Type 4 styles become the document's default text style. Every other type is stored on
        // the shape with putLevelText, and the writers read it back through getLevelText.
        if (placeHolder == 4) {
            doc.setDefaultTextStyle(temp);
        } else {
            shape.putLevelText(temp, placeHolder);
        }
    }
    
    /** The text type the styles are for: the instance of the record. */
    public int getLevelCount() {
        // The writers store the type as instance type*16, so shifting right by 4 recovers it: type
        // 5 is written as 80 and read back as 5.
        return getHeader().getInstance() >> 4;
    }

    /** Reads a 4-byte color of the record. */
    private long readColor() {
        // Masking with 0xFFFFFFFFL keeps the four bytes as a non-negative long, so a color with
        // the top bit set does not turn negative.
        return readInt() & 0xFFFFFFFFL;
    }

    /** converts the given value through the unit converter */
    private int convertFlags(int flags) {
        return UnitConverter.convertLongToInt((long) flags);
    }
    
    /**
     * Writes the record to the correct type.
     * 
     */
    public void dispatchLevels(ShowDocument doc, MasterShape shape, int type) {
        // A type outside 0 to 2 and 4 to 8 matches no case and leaves the record unchanged.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
                serializeLevelsFull(doc, shape, type);
                break;
                
            case 5:
            case 6:
            case 7:
            case 8:
                serializeLevelsPartial(doc, shape, type);
                break;  
        }
    }
    
    /** 
     * Writes the passed in document's paragraph styles to the record.
     * 
     * @param doc  the document to write from
     * @param shape  the shape to write from
     * @param type  the placeholder type
     */
    public void serializeLevelsFull(ShowDocument doc, MasterShape shape, int type) {
        // Type 4 styles come from the document and all others from the shape, matching where
        // applyLevels stored them.
        StyledTextDocument temp = null;
        if (type == 4) {
            temp = doc.getTextStyle(type);
        } else {
            temp = shape.getLevelText(type);
        }
        
        
        // Five levels are written unless the type is 0 or 6, in which case only level 0 is
        // written.
        int levelCount = 5;
        
        if (type == 0 || type == 6) { // only has one level
            levelCount = 1;
        }
        
        // Level 0 is written with fixed masks, so each of its fields follows whether or not the
        // style defines it. Levels 1 and up use masks computed from their own styles.
        Style style = temp.getStyle("level0");
        
        CharArrayWriter os = new CharArrayWriter();
        
        // The level count leads the data. Unlike the partial layout, no level index short comes
        // before each level.
        FilterUtil.writeShort(os, levelCount);
        
        FilterUtil.writeInt(os, 4193791); // mask
        
        FilterUtil.writeShort(os, TextConverter.getBulletFlags(style));
        FilterUtil.writeShort(os, AttributeUtils.getBulletChar(style));
        FilterUtil.writeShort(os, AttributeUtils.getBulletFont(style));
        FilterUtil.writeShort(os, AttributeUtils.getBulletSize(style));
        
        FilterUtil.writeInt(os, RecordFactory.decodeInstance(AttributeUtils.getBulletColor(style)));
        
        FilterUtil.writeShort(os, AttributeUtils.getAlignment(style));
        FilterUtil.writeShort(os, AttributeUtils.getLineSpacing(style));
        FilterUtil.writeShort(os, AttributeUtils.getSpaceBefore(style));
        FilterUtil.writeShort(os, AttributeUtils.getSpaceAfter(style));
        FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getIndent(style)));
        FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getLeftMargin(style)));
        
        
        // Fixed constants are written here instead of style values, followed by a zero short
        // before the character mask.
        FilterUtil.writeShort(os, 576);
        FilterUtil.writeShort(os, 0);
        FilterUtil.writeShort(os, 0);
        FilterUtil.writeShort(os, 5);
        
        FilterUtil.writeShort(os, 0);
        
        FilterUtil.writeInt(os, 15728639); // mask2
        // The style-flags short is built from the level 0 style's bold, italic, underline, shadow
        // and emboss settings by computeLevelFlags.
        FilterUtil.writeShort(os, computeLevelFlags(style));
        FilterUtil.writeShort(os, AttributeUtils.getFontFace(style));
        FilterUtil.writeShort(os, AttributeUtils.getAsianFontFace(style));
        FilterUtil.writeShort(os, AttributeUtils.getAnsiFontFace(style));
        // A fixed 0xffff goes in the slot after the ANSI font, in place of the style's symbol
        // font.
        FilterUtil.writeShort(os, 0xffff);
        FilterUtil.writeShort(os, AttributeUtils.getFontSize(style));
        FilterUtil.writeInt(os, RecordFactory.decodeInstance(AttributeUtils.getFontColor(style)));
        
        FilterUtil.writeShort(os, 0);
        
        // The loop starts at 1 because level 0 was written above. Each level writes its computed
        // paragraph mask, the fields for its set bits in the reader's order, then its character
        // mask and those fields.
        for (int i=1; i<levelCount; i++) {
            String styleName = "level"+i;
            style = temp.getStyle(styleName);
            
            // getParagraphMask and getCharacterMask derive the masks from the style, so only the
            // attributes they report are written.
            int pmask = TextConverter.getParagraphMask(style);
            int pmask2 = TextConverter.getCharacterMask(style);
            
            FilterUtil.writeInt(os, pmask); // mask
            
            if ((pmask & 0x0f) != 0) {
                FilterUtil.writeShort(os, TextConverter.getBulletFlags(style));
            }
            if (TextConverter.hasFlag(pmask, 128)) {
                FilterUtil.writeShort(os, AttributeUtils.getBulletChar(style));
            }
            if (TextConverter.hasFlag(pmask, 16)) {
                FilterUtil.writeShort(os, AttributeUtils.getBulletFont(style));
            }
            if (TextConverter.hasFlag(pmask, 64)) {
                FilterUtil.writeShort(os, AttributeUtils.getBulletSize(style));
            }
            if (TextConverter.hasFlag(pmask, 32)) {
                FilterUtil.writeInt(os, RecordFactory.decodeInstance(AttributeUtils.getBulletColor(style)));
            }
            
            if (TextConverter.hasFlag(pmask, 2048)) {
                FilterUtil.writeShort(os, AttributeUtils.getAlignment(style));
            }
            if (TextConverter.hasFlag(pmask, 4096)) {
                FilterUtil.writeShort(os, AttributeUtils.getLineSpacing(style));
            }
            if (TextConverter.hasFlag(pmask, 8192)) {
                FilterUtil.writeShort(os, AttributeUtils.getSpaceBefore(style));
            }
            if (TextConverter.hasFlag(pmask, 16384)) {
                FilterUtil.writeShort(os, AttributeUtils.getSpaceAfter(style));
            }
            
            if (TextConverter.hasFlag(pmask, 1024)) {
                FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getIndent(style)));
            }
            if (TextConverter.hasFlag(pmask, 256)) {
                FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getLeftMargin(style)));
            }
            
            
            FilterUtil.writeInt(os, pmask2); // extra mask
            
            if ((pmask2 & 0xff) != 0 || TextConverter.hasFlag(pmask2, 1024)) {
                FilterUtil.writeShort(os, computeLevelFlags(style));
            }
            if (TextConverter.hasFlag(pmask2, 65536)) {
                FilterUtil.writeShort(os, AttributeUtils.getFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 2097152)) {
                FilterUtil.writeShort(os, AttributeUtils.getAsianFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 4194304)) {
                FilterUtil.writeShort(os, AttributeUtils.getAnsiFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 8388608)) {
                FilterUtil.writeShort(os, AttributeUtils.getSymbolFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 131072)) {
                FilterUtil.writeShort(os, AttributeUtils.getFontSize(style));
            }
            if (TextConverter.hasFlag(pmask2, 262144)) {
                FilterUtil.writeInt(os, RecordFactory.decodeInstance(AttributeUtils.getFontColor(style)));
            }
            if (TextConverter.hasFlag(pmask2, 524288)) {
                FilterUtil.writeShort(os, AttributeUtils.getBaselineOffset(style));
            }           
        }
        
        // The instance stores the type shifted left by 4, which getLevelCount reverses; for
        // example, type 2 becomes 32.
        getHeader().setInstance(type*16);
        
        // The data array is rebuilt from scratch, one int for each char written to the
        // CharArrayWriter, replacing whatever the record held before.
        this.data = new int[os.size()];
        char[] data = os.toCharArray();
        
        for (int i=0; i<os.size(); i++) {
            this.data[i] = data[i];
        }
        
        // The length is set to the number of chars written, so it agrees with the new data array.
        setLength(os.size());
    }
    
    /** 
     * Writes the passed in document's paragraph styles to the record.
     * 
     * @param doc  the document to write from
     * @param shape  the shape to write from
     * @param type  the placeholder type
     */
    public void serializeLevelsPartial(ShowDocument doc, MasterShape shape, int type) {
        // Partial types read their styles only from the shape, where applyLevels put them with
        // putLevelText.
        StyledTextDocument temp = shape.getLevelText(type);
        
        int levelCount = 5;
        // Type 6 writes a single level; the other partial types write five.
        if (type == 6) { // only has one level
            levelCount = 1;
        }
        
        CharArrayWriter os = new CharArrayWriter();
        
        FilterUtil.writeShort(os, levelCount);
        
        for (int i=0; i<levelCount; i++) {
            String styleName = "level"+i;
            Style style = temp.getStyle(styleName);
            
            // For type 5, a mask with 1024 but not 256 is rewritten so that the indent travels
            // under bit 256, the layout applyLevels expects for type 5. For example, 0x400 becomes
            // (0x400 | 0x100) - 1024 = 0x100; subtracting 1024 clears that bit because it is known
            // to be set.
            int pmask = TextConverter.getParagraphMask(style);
            if (type == 5 &&
                    !TextConverter.hasFlag(pmask, 256) &&
                    TextConverter.hasFlag(pmask, 1024)) {         
                pmask = (pmask | 0x100) - 1024;
            }   
            
            int pmask2 = TextConverter.getCharacterMask(style);
            
            // Each level is preceded by its index, which applyLevels reads and discards for types
            // 5 to 8.
            FilterUtil.writeShort(os, i); // level index
            
            FilterUtil.writeInt(os, pmask); // mask
            
            if ((pmask & 0x0f) != 0) {
                FilterUtil.writeShort(os, TextConverter.getBulletFlags(style));
            }
            if (TextConverter.hasFlag(pmask, 128)) {
                FilterUtil.writeShort(os, AttributeUtils.getBulletChar(style));
            }
            if (TextConverter.hasFlag(pmask, 16)) {
                FilterUtil.writeShort(os, AttributeUtils.getBulletFont(style));
            }
            if (TextConverter.hasFlag(pmask, 64)) {
                FilterUtil.writeShort(os, AttributeUtils.getBulletSize(style));
            }
            if (TextConverter.hasFlag(pmask, 32)) {
                FilterUtil.writeInt(os, RecordFactory.decodeInstance(AttributeUtils.getBulletColor(style)));
            }
            
            if (TextConverter.hasFlag(pmask, 2048)) {
                FilterUtil.writeShort(os, AttributeUtils.getAlignment(style));
            }
            if (TextConverter.hasFlag(pmask, 4096)) {
                FilterUtil.writeShort(os, AttributeUtils.getLineSpacing(style));
            }
            if (TextConverter.hasFlag(pmask, 8192)) {
                FilterUtil.writeShort(os, AttributeUtils.getSpaceBefore(style));
            }
            if (TextConverter.hasFlag(pmask, 16384)) {
                FilterUtil.writeShort(os, AttributeUtils.getSpaceAfter(style));
            }
            
            // After the rewrite above, a type 5 mask with 256 and not 1024 writes the indent in
            // that slot. Otherwise the indent and left margin are written in the usual
            // 1024-then-256 order.
            if (type == 5 &&
                    TextConverter.hasFlag(pmask, 256) &&
                    !TextConverter.hasFlag(pmask, 1024)) {         
                FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getIndent(style)));
            } else {
                if (TextConverter.hasFlag(pmask, 1024)) {
                    FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getIndent(style)));
                }
                if (TextConverter.hasFlag(pmask, 256)) {
                    FilterUtil.writeShort(os, UnitConverter.scaleIntByFourTenths(AttributeUtils.getLeftMargin(style)));
                }
            }
            
            
            // The character part uses the same layout as levels 1 and up in serializeLevelsFull.
            FilterUtil.writeInt(os, pmask2); // extra mask
            
            if ((pmask2 & 0xff) != 0 || TextConverter.hasFlag(pmask2, 1024)) {
                FilterUtil.writeShort(os, computeLevelFlags(style));
            }
            if (TextConverter.hasFlag(pmask2, 65536)) {
                FilterUtil.writeShort(os, AttributeUtils.getFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 2097152)) {
                FilterUtil.writeShort(os, AttributeUtils.getAsianFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 4194304)) {
                FilterUtil.writeShort(os, AttributeUtils.getAnsiFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 8388608)) {
                FilterUtil.writeShort(os, AttributeUtils.getSymbolFontFace(style));
            }
            if (TextConverter.hasFlag(pmask2, 131072)) {
                FilterUtil.writeShort(os, AttributeUtils.getFontSize(style));
            }
            if (TextConverter.hasFlag(pmask2, 262144)) {
                FilterUtil.writeInt(os, RecordFactory.decodeInstance(AttributeUtils.getFontColor(style)));
            }
            if (TextConverter.hasFlag(pmask2, 524288)) {
                FilterUtil.writeShort(os, AttributeUtils.getBaselineOffset(style));
            }           
        }
        
        // The header instance, data and length are replaced exactly as in serializeLevelsFull.
        getHeader().setInstance(type * 16);
        
        this.data = new int[os.size()];
        char[] data = os.toCharArray();
        
        for (int i=0; i<os.size(); i++) {
            this.data[i] = data[i];
        }
        
        setLength(os.size());
    }
    
    /** computes the character style flags of the given style */
    private int computeLevelFlags(Style s) {
        // Each flag bit is set only when the attribute is both defined on the style and true; an
        // undefined attribute adds nothing.
        int n = 0;
        
        if (s.isDefined(AttributeUtils.BOLD)) {
            if (AttributeUtils.isBold(s)) {
                n |= 0x0001;
            } 
        } 
        if (s.isDefined(AttributeUtils.ITALIC)) {
            if (AttributeUtils.isItalic(s)) {
                n |= 0x0002;
            } 
        }
        if (s.isDefined(AttributeUtils.UNDERLINE)) {
            if (AttributeUtils.isUnderline(s)) {
                n |= 0x0004;
            } 
        }
        if (s.isDefined(AttributeUtils.SHADOW)) {
            if (AttributeUtils.isShadow(s)) {
                n |= 0x0010;
            } 
        }
        if (s.isDefined(AttributeUtils.EMBOSS)) {
            if (AttributeUtils.isEmboss(s)) {
                n |= 0x0200;
            } 
        }
       
        // The 0x2ff mask keeps bits 0 to 7 and bit 9, and then 0x80 is always added. For example,
        // bold and italic give 0x3, which becomes 0x83.
        n = (n & 0x2ff)|0x80;  // 0x80 is always set
        return n;
    }
}
