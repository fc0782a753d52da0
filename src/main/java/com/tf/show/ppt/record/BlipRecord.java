package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;

/** A bullet picture (2041): its Windows and Mac picture types and the picture record. */
public class BlipRecord extends FilterAtom {

    public int winBlipType;
    public int macBlipType;
    /** The image bytes of the picture, one int per byte. */
    public int[] blipData = new int[0];

    private com.tf.drawing.filter.record.BlipRecord blip;

    public BlipRecord(FilterContext header) {
        super(header);
    }

    public void setBlip(com.tf.drawing.filter.record.BlipRecord blip) {
        this.blip = blip;
        byte[] image = blip == null ? new byte[0] : blip.getImageData();
        blipData = new int[image.length];
        for (int i = 0; i < image.length; i++) {
            blipData[i] = image[i] & 0xFF;
        }
    }

    public com.tf.drawing.filter.record.BlipRecord getGeometryRecord() {
        return blip;
    }

    /** The picture type of the image cache (0 PNG, 1 JPEG, 2 WMF, 6 DIB, 7 EMF). */
    public int getBlipType() {
        switch (winBlipType) {
        case 2:
            return 7;
        case 3:
            return 2;
        case 5:
            return 1;
        case 7:
            return 6;
        default:
            return 0;
        }
    }
}
