package com.tf.show.ppt.record;

/** A ratio of two 32-bit values. */
public class SpacingRecord {

    public int first;
    public int second;
}
