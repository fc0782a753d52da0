/*
 * Shared constants for the drawing package: vertical merge codes for table cells, small named
 * integers for indexes, modes, kinds and states, fixed widths and scales, and a table of digit
 * strings. TableCell compares its vMerge field against START, CONTINUE, END and NONE in toString
 * and isVerticallyMerged.
 */
package com.tf.show.drawing;

public interface DrawingConstants {

    // Vertical merge types
    public static final int START    = 0;
    public static final int CONTINUE = 1;
    public static final int END      = 2;
    /**
     * NONE is -1, outside the 0 to 2 range of the other merge codes; TableCell.isVerticallyMerged
     * treats only CONTINUE and END as merged, so START and NONE both read as not merged.
     */
    public static final int NONE     = -1;
    
	public static final int UNIT_POINT = 1;
	
	/** default scale value of shape */
	public static final double DEFAULT_SCALE	= 1.0;
	
	
	public static final int UNSET = -1;
	
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	/**
	 * ALIGN_JUSTIFY and ALIGN_DISTRIBUTE carry on the ZERO to THREE sequence as 4 and 5.
	 */
	public static final int ALIGN_JUSTIFY = 4;
	public static final int ALIGN_DISTRIBUTE = 5;
	public static final int EIGHT = 8;
	
	public static final int FLAG_DEFAULT = 65550;
	
	public static final int WIDTH_2400 = 2400;
    public static final int WIDTH_2200 = 2200;
	public static final int WIDTH_9600 = 9600;
	public static final int WIDTH_6400 = 6400;
	
    public static final int LENGTH_815 = 815;
    
    public static final double SCALE_2_25 = 2.25;
    
    /**
     * 72.0 / 72 is computed in double arithmetic and yields exactly 1.0, the same value as
     * DEFAULT_SCALE.
     */
    public static final double UNIT_SCALE = 72.0 / 72;
    
    
	// ==============DRAWING SHAPE CONSTANTS
	public static final int INDEX_ZERO 	= 0;
	public static final int INDEX_ONE 	= 1;
	public static final int INDEX_TWO 	= 2;
	
	public static final int MODE_ZERO = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_EIGHT = 8;
	
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	public static final int KIND_FOUR = 4;
	public static final int KIND_FIVE = 5;
	public static final int KIND_SIX = 6;
	public static final int KIND_SEVEN = 7;
	
	
	/**
	 * DIGIT_STRINGS[i] is the decimal text of i for i from 0 to 7; for example, DIGIT_STRINGS[5]
	 * is "5".
	 */
	public static final String[] DIGIT_STRINGS = {
		String.valueOf(ZERO),
		String.valueOf(ONE),
		String.valueOf(TWO),
		String.valueOf(THREE),
		String.valueOf(4),
		String.valueOf(5),
		String.valueOf(6),
		String.valueOf(7),
	};
	
	public static final int STATE_ZERO = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;
	public static final int STATE_FIVE = 5;
	public static final int STATE_SIX = 6;
	public static final int STATE_SEVEN = 7;
	public static final int STATE_EIGHT = 8;
	public static final int STATE_NINE = 9;
	
}
