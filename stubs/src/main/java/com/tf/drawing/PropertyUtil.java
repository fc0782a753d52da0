// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import com.tf.drawing.filter.record.ShapePropertiesRecord;

/**
 * Sets single flags of the boolean properties of a shape property record. Each boolean property
 * holds the flag values in its low 16 bits and the matching "flag is set" bits 16 higher.
 */
public final class PropertyUtil {
	private static final int FILL_BOOLEANS = 0x1BF;
	private static final int LINE_BOOLEANS = 0x1FF;
	private static final int SHADOW_BOOLEANS = 0x23F;

	private static void setBit(ShapePropertiesRecord record, int pid, int bit, boolean value) {
		long v = record.hasProperty(pid) ? record.getValue(pid) : 0;
		v |= 1L << (bit + 16);
		v = value ? v | (1L << bit) : v & ~(1L << bit);
		record.setProperty(pid, v);
	}

	/** Filled. */
	public static void setFlagG(ShapePropertiesRecord record, boolean value) {
		setBit(record, FILL_BOOLEANS, 4, value);
	}

	/** Fill not hit-tested. */
	public static void setFlagI(ShapePropertiesRecord record, boolean value) {
		setBit(record, FILL_BOOLEANS, 0, value);
	}

	/** Line drawn. */
	public static void setFlagJ(ShapePropertiesRecord record, boolean value) {
		setBit(record, LINE_BOOLEANS, 3, value);
	}

	/** Shadow drawn. */
	public static void setFlagU(ShapePropertiesRecord record, boolean value) {
		setBit(record, SHADOW_BOOLEANS, 1, value);
	}
}
