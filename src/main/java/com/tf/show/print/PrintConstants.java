package com.tf.show.print;

/** What a print job prints, and the keys of the print options map (PrintDlg.getOptions). */
public interface PrintConstants {

	int PRINT_SLIDES = 1;
	int PRINT_HANDOUTS = 2;
	int PRINT_NOTES = 3;
	int PRINT_OUTLINE = 4;

	/** Option: an Integer, one of the PRINT_ values. */
	String PRINT_WHAT = "PRINT_WHAT";
	/** Option: an Integer, the slides on one handout page. */
	String SLIDES_PER_PAGE = "SLIDES_PER_PAGE";
	/** Option: a Boolean, whether page numbers are printed. */
	String PRINT_PAGE_NUMBER = "PRINT_PAGE_NUMBER";
}
