/*
 * Pairs a slide or step number with an optional transition record, and getRecordCount exposes the
 * speed of that record.
 */
package com.tf.show.slideshow;

import com.tf.show.ppt.record.TransitionRecord;

/**
 * The slide info about a slide or step
 */
public class SlideInfo {
    public int slideNumber;
    TransitionRecord slideRecord;
    private final SlideShowNavigator controller;

    public SlideInfo(SlideShowNavigator controller, int slideno, TransitionRecord slideRecord) {
        this.controller = controller;
        this.slideRecord = null;
        slideNumber = slideno;
        this.slideRecord = slideRecord;
    }

    public void setSlideNumber(int n) {
        slideNumber = n;
    }

    public int getSlideNumber() {
        return slideNumber;
    }

    public void setSlideRecord(TransitionRecord r) {
        slideRecord = r;
    }

    public TransitionRecord getSlideRecord() {
        return slideRecord;
    }

    /**
     * -1 stands for a missing record; any other value comes straight from
     * TransitionRecord.getSpeed.
     */
    public int getRecordCount() {
        if (slideRecord != null)
            return slideRecord.getSpeed();
        else
            return -1;
    }
}
