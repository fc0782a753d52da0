/*
 * Shared constants for the presentation code: paper size pairs, unit ratios, file extensions, view
 * and alignment values, and style bit masks. Fields in an interface are implicitly public, static
 * and final, so classes read them as ShowConstants.NAME or by implementing the interface.
 */
package com.tf.show.common;

public interface ShowConstants {
    /* Slide Size of paper. */
    public static final int POINTS_PER_INCH = 72;
	/**
	 * Against POINTS_PER_INCH this is a 96/72 = 4/3 ratio, so 72 points span 96 pixels and 3
	 * points span 4 pixels.
	 */
	public static final int PIXELS_PER_INCH = 96;
    /**
     * Rows are numbered 0 to 7 by their trailing comments, and each is a pair whose first value is
     * the larger one.
     */
    public static final int PAPER_SIZES[][] = {{14400, 10800}, // 0
                                 {14400, 10800}, // 1
                                 {15602, 10800}, // 2
                                 {16203, 10800}, // 3
                                 {14400, 10800}, // 4
                                 {11520,  1440}, // 5
                                 {14400, 10800},  // 6
                                 {21600, 15602}   // 7
                                };

	public static final int DEFAULT_LIMIT = 200;
	public static final int OPTION_E		= 17;
	public static final int OPTION_F		= 17;
	public static final int OPTION_G		= 25;
	public static final int OPTION_H		= 50;

    public static final int MODE_NONE     = 0;
	public static final int MODE_ONE      = 1;
    public static final int MARGIN_STEP   = 10;
    public static final int DEFAULT_WIDTH = 400;
    public static final int SPACING       = 20;
    public static final int DEFAULT_PERCENT = 100; // 100%

    /**
     * Ends in a slash so an image file name can be appended directly.
     */
    public static final String IMAGE_DIR = "com/tf/show/images/";

    /**
     *  File Extensions
     */
    public static final String PPT_EXTENSION   = ".ppt";
    /**
     * Every extension includes its leading dot, so callers append it straight to a name, as
     * BackupManager does when it turns an unsaved "report" into "report.ppt.sbf".
     */
    public static final String PPS_EXTENSION   = ".pps";
	public static final String HTML_EXTENSION  = ".html";
    public static final String PDF_EXTENSION   = ".pdf";
    public static final String SVG_EXTENSION   = ".svg";
    public static final String POT_EXTENSION   = ".pot";    
	public static final String SBF_EXTENSION   = ".sbf";
	public static final String GIF_EXTENSION   = ".gif";
	public static final String JPG_EXTENSION   = ".jpg";
    public static final String WMF_EXTENSION   = ".wmf";
    public static final String BMP_EXTENSION   = ".bmp";
	public static final String PNG_EXTENSION   = ".png";
    public static final String EMF_EXTENSION   = ".emf";

	/**
	 * View state ordinal values
	 */
	public static final int VIEW_NORMAL     = 0;
	/**
	 * View values run 0 to 3 and are distinct, so they can serve as ordinals.
	 */
	public static final int VIEW_OUTLINE    = 1;
	public static final int VIEW_SLIDE      = 2;
	public static final int VIEW_OTHER      = 3;

	/**
	 * Alignment values
	 */
    public static final int ALIGN_LEFT         = 0;
    /**
     * Horizontal alignments are 0 to 2 and vertical ones 3 to 5, with justify and distribute after
     * them; all eight values are distinct.
     */
    public static final int ALIGN_CENTER       = 1;
    public static final int ALIGN_RIGHT        = 2;
	public static final int ALIGN_TOP			= 3;
	public static final int ALIGN_MIDDLE		= 4;
	public static final int ALIGN_BOTTOM		= 5;
    public static final int ALIGN_JUSTIFY      = 6;
	public static final int ALIGN_DISTRIBUTE	= 7;

    public static final String ABOUT_IMAGE_NAME = "about_show.jpg";

    /*
     * Style Mask
     */
     public static final int STYLE_NONE             = 0;
     /**
      * Each mask is a distinct power of two, so masks combine with bitwise OR and are tested with
      * AND; STYLE_BOLD | STYLE_ITALIC gives 0x0003.
      */
     public static final int STYLE_BOLD             = 0x0001;
     public static final int STYLE_ITALIC           = 0x0002;
     public static final int STYLE_UNDERLINE        = 0x0004;
     public static final int STYLE_SHADOW           = 0x0008;
     public static final int STYLE_OUTLINE          = 0x0010;
     public static final int STYLE_STRIKE           = 0x0020;
     public static final int STYLE_EMBOSS           = 0x0040;
     public static final int STYLE_HIDDEN           = 0x0080;
     /**
      * These flags continue the same bit sequence above STYLE_HIDDEN, so they can share one int
      * with the style bits without overlap.
      */
     public static final int FLAG_256               = 0x0100;
     public static final int FLAG_512               = 0x0200;
     public static final int FLAG_1024              = 0x0400;

	public static final int STEP_ONE	= 1;

	public static final int	DEFAULT_TIMEOUT = 4000;

	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;

	public static final int CODE_3081 = 3081;
	public static final int CODE_10249 = 10249;
	public static final int CODE_4105 = 4105;
	public static final int CODE_9225 = 9225;
	public static final int CODE_6153 = 6153;
	public static final int CODE_8201 = 8201;
	public static final int CODE_5129 = 5129;
	public static final int CODE_13321 = 13321;
	public static final int CODE_7177 = 7177;
	public static final int CODE_11273 = 11273;
	public static final int CODE_2057 = 2057;
	public static final int CODE_1033 = 1033;
	public static final int CODE_12297 = 12297;
	public static final int CODE_1036 = 1036;
	public static final int CODE_1040 = 1040;
	public static final int CODE_1041 = 1041;
	public static final int CODE_1042 = 1042;	
}
