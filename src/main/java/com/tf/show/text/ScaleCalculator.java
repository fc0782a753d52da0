package com.tf.show.text;

/**
 * Computes a scaled float size from a given size and an int index.
 */
public interface ScaleCalculator {
    float scale(float size, int index);
}
