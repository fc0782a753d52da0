/*
 * Collects the bullet settings of one or more text runs into one summary. The first run loads
 * every field, then each further run is compared with it, and any field that differs is set to -1
 * to mark a mixed value. Flags are stored as 1 or 0, so each of them reads as on, off or mixed.
 * Bullet size, font, character and color come from the run's own attributes. Image, numbering and
 * number kind come from the resolved attributes of the leaf that the document finds for the
 * paragraph index.
 */
package com.tf.show.ui;

import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.MutableAttributeSet;
import com.tf.show.text.StyledTextDocument;

import java.util.Vector;

/**
 * Bullet properties of one or more paragraphs; a value differing between them becomes -1.
 */
public class BulletInfo {

    /**
     * 1 if the run has a bullet, 0 if not, -1 when runs disagree; unlike the other fields it
     * starts at 0, not -1.
     */
    public int bullet;

    public int bulletFontSize = -1;

    /**
     * Kept as a long, so the mixed marker is -1L; a run without its own bullet color contributes
     * the font color of its paragraph leaf instead.
     */
    public long bulletColorIndex = -1L;

    public int bulletFontIndex = -1;

    public int bulletChar = -1;

    public int bulletImageOn = -1;

    public int bulletNumberOn = -1;

    /**
     * Filled only by loadFromRun from countSiblingsBefore and never compared in mergeWith, so it
     * keeps the first run's value.
     */
    public int startBulletNumber = -1;

    public int bulletNumberKind = -1;

    public void print() {
        System.out.println(" bullet" + " : " + bullet); //$NON-NLS-1$
        System.out.println(" bulletFontSize" + " : " + bulletFontSize); //$NON-NLS-1$
        System.out.println(" bulletColorIndex" + " : " + bulletColorIndex); //$NON-NLS-1$
        System.out.println(" bulletFontIndex" + " : " + bulletFontIndex); //$NON-NLS-1$
        System.out.println(" bulletChar" + " : " + bulletChar); //$NON-NLS-1$
        System.out.println(" bulletImageOn" + " : " + bulletImageOn); //$NON-NLS-1$
        System.out.println(" bulletNumberOn" + " : " + bulletNumberOn); //$NON-NLS-1$
        System.out.println(" startBulletNumber" + " : " + startBulletNumber); //$NON-NLS-1$
        System.out.println(" bulletNumberKind" + " : " + bulletNumberKind); //$NON-NLS-1$
    }

    /**
     * The three vectors are parallel: element i of each describes one run, and all must hold at
     * least one element or get(0) throws. Run 0 is loaded and then merged with itself in the loop,
     * which changes nothing since every value equals itself.
     */
    public void loadFromVectors(Vector runs, Vector docs, Vector pIndexes) {
        loadFromRun((AttributeSet)runs.get(0), (StyledTextDocument)docs.get(0), ((Integer)pIndexes.get(0)).intValue());
        for (int i = 0; i < runs.size(); i++) {
            mergeWith((AttributeSet)runs.get(i), (StyledTextDocument)docs.get(i), (Integer)pIndexes.get(i));
        }
    }

    public void loadFromRun(AttributeSet runAS, StyledTextDocument doc, int pLevel) {
        // Booleans are stored as 1 or 0 so that mergeWith can compare them as ints and keep -1
        // free for mixed values.
        bullet = AttributeUtils.hasBullet(runAS) ? 1 : 0;
        bulletFontSize = AttributeUtils.getBulletSize(runAS);

        if (AttributeUtils.hasBulletColor(runAS)) {
            bulletColorIndex = AttributeUtils.getBulletColor(runAS);
        } else {
            // With no explicit bullet color, the text color of the paragraph leaf is used, the
            // same fallback that mergeWith applies.
            bulletColorIndex = AttributeUtils.getFontColor(doc.findLeaf(pLevel).getAttributes());
        }

        bulletFontIndex = AttributeUtils.getBulletFont(runAS);
        bulletChar = AttributeUtils.getBulletChar(runAS);

        MutableAttributeSet pAS = doc.resolveAttributes(doc.findLeaf(pLevel).getAttributes());
        // When the resolved set is null, the four paragraph fields keep their previous values,
        // which is -1 on a new object.
        if (pAS != null) {
            bulletImageOn = AttributeUtils.isBulletImageOn(pAS) ? 1 : 0;
            bulletNumberOn = AttributeUtils.isBulletNumberOn(pAS) ? 1 : 0;
            startBulletNumber = doc.countSiblingsBefore(pLevel);
            bulletNumberKind = AttributeUtils.getBulletNumberKind(pAS);
        }
    }

    public void mergeWith(AttributeSet runAS, StyledTextDocument doc, int pLevel) {

        boolean myBulletB = AttributeUtils.hasBullet(runAS);
        // Example: a first run with a bullet gives 1; a second run without one gives 0, which
        // differs, so bullet becomes -1.
        if (bullet != (myBulletB ? 1 : 0))
            bullet = -1;

        // When this run has no bullet, only the bullet flag is compared and all other fields keep
        // their values.
        if (myBulletB) {
            if (bulletFontIndex != AttributeUtils.getBulletFont(runAS))
                bulletFontIndex = -1;

            long myColorIndex = 0L;
            if (AttributeUtils.hasBulletColor(runAS)) {
                myColorIndex = AttributeUtils.getBulletColor(runAS);
            } else {
                myColorIndex = AttributeUtils.getFontColor(doc.findLeaf(pLevel).getAttributes());
            }
            if (bulletColorIndex != myColorIndex)
                bulletColorIndex = -1L;

            // Example: sizes 18 then 24 differ, so bulletFontSize becomes -1 and stays -1 for
            // every later run, since no size equals -1.
            if (bulletFontSize != AttributeUtils.getBulletSize(runAS))
                bulletFontSize = -1;

            if (bulletChar != AttributeUtils.getBulletChar(runAS))
                bulletChar = -1;

            MutableAttributeSet pAS = doc.resolveAttributes(doc.findLeaf(pLevel).getAttributes());
            if (pAS != null) {
                if (bulletNumberOn != (AttributeUtils.isBulletNumberOn(pAS) ? 1 : 0))
                    bulletNumberOn = -1;

                if (bulletImageOn != (AttributeUtils.isBulletImageOn(pAS) ? 1 : 0))
                    bulletImageOn = -1;

                if (bulletNumberKind != AttributeUtils.getBulletNumberKind(pAS))
                    bulletNumberKind = -1;
            }
        }
    }
}
