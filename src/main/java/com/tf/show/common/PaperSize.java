/*
 * Holds a slide layout's paper type, its size, an orientation flag and the first slide number. A
 * paper type is an index into paperTypeNames, and the constructors accept it only if paperTypes
 * contains it. Sizes come from lookupDimension, which takes the factor pair from
 * ShowCommon.getScaleFactors and swaps it for portrait. The stored landscape flag is kept apart
 * from the size, while isWide reads orientation from the size itself.
 */
package com.tf.show.common;

import java.awt.Dimension;
import java.util.Vector;

public class PaperSize {

	/**
	 * Null when lookupDimension fails, so isWide would then throw.
	 */
	private Dimension size;
	private int paperType;
	private boolean landscape;
	/**
	 * Starts at 1 unless setFirstSlideNumber changes it.
	 */
	private int firstSlideNumber = 1;

	/**
	 * Holds the supported types as Integer indices into paperTypeNames; the index 7 comes third,
	 * so the list order differs from index order.
	 */
	public final static Vector paperTypes = new Vector();
	/**
	 * Looked up once when the class loads; the array position is the paper type value used
	 * everywhere else.
	 */
	public final static String[] paperTypeNames = new String[] {
	StringResources.getString("IDS_PRESENTATION_TARGET_ONSCREENSHOW"), // index	: 0
			StringResources.getString("IDS_PRESENTATION_TARGET_LETTERPAPER"), // 1
			StringResources.getString("IDS_PRESENTATION_TARGET_A4PAPER"), // 2
			StringResources.getString("IDS_PRESENTATION_TARGET_35MMSLIDES"), // 3
			StringResources.getString("IDS_PRESENTATION_TARGET_OVERHEAD"), // 4
			StringResources.getString("IDS_PRESENTATION_TARGET_BANNER"), // 5
			StringResources.getString("IDS_PRESENTATION_TARGET_CUSTOM"), // 6
			StringResources.getString("IDS_PRESENTATION_TARGET_A3PAPER") // 7
	};

	static {
		// supported paper types, as indices into paperTypeNames
		paperTypes.add(new Integer(0));
		paperTypes.add(new Integer(1));
		paperTypes.add(new Integer(7));

		paperTypes.add(new Integer(2));
		paperTypes.add(new Integer(3));
		paperTypes.add(new Integer(4));
		paperTypes.add(new Integer(5));
		paperTypes.add(new Integer(6));
	}

	public PaperSize() {
		// on-screen show
		setPaperType(0);
		// Type 0 with its landscape size, the same result as createDefault.
		setSize(getLandscapeSize(paperType));
		setLandscape(true);
	}

	public PaperSize(int paperType) {
		// Vector.contains compares with equals, so a fresh Integer matches the stored one by
		// value.
		if (paperTypes.contains(new Integer(paperType)) == false) {
			throw new IllegalArgumentException("Can not support PaperType : "
					+ paperType);
		}

		setPaperType(paperType);
		setSize(getLandscapeSize(this.paperType));
		setLandscape(true);
	}

	/**
	 * The landscape argument picks only which way the size is oriented; the stored flag is set
	 * separately below.
	 */
	public PaperSize(int paperType, boolean landscape) {
		if (paperTypes.contains(new Integer(paperType)) == false) {
			throw new IllegalArgumentException("Can not support PaperType : "
					+ paperType);
		}

		setPaperType(paperType);
		setSize(lookupDimension(this.paperType, landscape));
		setLandscape(true);
	}

	/**
	 * An unsupported type falls back to type 6 and keeps the caller's size, while a supported type
	 * ignores the size argument. For example, type 9 with Dimension(800, 600) gives type 6 at
	 * 800x600, but type 2 gives the looked-up size.
	 */
	public PaperSize(int paperType, boolean landscape, Dimension size) {
		int paperTypeEx = -1;
		Dimension sizeEx = null;
		// If paper size was setted incorrectly, Set Custom size.
		if (paperTypes.contains(new Integer(paperType)) == true) {
			paperTypeEx = paperType;
			sizeEx = lookupDimension(paperTypeEx, landscape);
		} else {
			paperTypeEx = 6;
			sizeEx = size;
		}

		setPaperType(paperTypeEx);
		setSize(sizeEx);
		setLandscape(true);
	}

	/**
	 * Same fallback as the three-argument form, but the stored orientation flag comes from
	 * landscapeFlag.
	 */
	public PaperSize(int paperType, boolean landscape, Dimension size,
			boolean landscapeFlag) {
		int paperTypeEx = -1;
		Dimension sizeEx = null;
		// If paper size was setted incorrectly, Set Custom size.
		if (paperTypes.contains(new Integer(paperType)) == true) {
			paperTypeEx = paperType;
			sizeEx = lookupDimension(paperTypeEx, landscape);
		} else {
			paperTypeEx = 6;
			sizeEx = size;
		}

		setPaperType(paperTypeEx);
		setSize(sizeEx);
		setLandscape(landscapeFlag);
	}

	private void setPaperType(int paperType) {
		this.paperType = paperType;
	}

	public int getPaperType() {
		return this.paperType;
	}

	/**
	 * No bounds check: an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getPaperTypeName(int index) {
		return paperTypeNames[index];
	}

	private void setSize(Dimension size) {
		this.size = size;
	}

	public Dimension getSize() {
		return size;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public boolean isWide() {
		// A square size counts as wide, so 100x100 returns true.
		return (size.width >= size.height) ? true : false;
	}

	/**
	 * Throws before touching any field, so a rejected type leaves the object unchanged; landscape
	 * orients the size and wide becomes the stored flag.
	 */
	public void setTypeAndSize(int paperType, boolean landscape, boolean wide) {
		// If paper size was setted incorrectly.
		if (paperTypes.contains(new Integer(paperType)) == false) {
			throw new IllegalArgumentException("Can not support PaperType : "
					+ paperType);
		}
		// set paper type
		setPaperType(paperType);
		// set paper size
		Dimension size = lookupDimension(this.paperType, landscape);
		setSize(size);
		// set paper orientation
		setLandscape(wide);
	}

	/**
	 * Skips the paperTypes check, so any type number and size are stored as given.
	 */
	public void setTypeAndDimension(int paperType, Dimension size, boolean wide) {
		// set paper type
		setPaperType(paperType);
		// set paper size
		setSize(size);
		// set paper orientation
		setLandscape(wide);

	}

	/**
	 * The factors {a, b} are the landscape size: landscape gives Dimension(a, b), portrait gives
	 * Dimension(b, a). Any failure is printed and yields null.
	 */
	private static Dimension lookupDimension(int type, boolean landscape) {
		int width = 0;
		int height = 0;

		try {
			int scaleFactors[] = ShowCommon.getScaleFactors(type);
			if (landscape == true) {
				width = scaleFactors[0];
				height = scaleFactors[1];
			} else {
				width = scaleFactors[1];
				height = scaleFactors[0];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return new Dimension(width, height);
	}

	private Dimension getLandscapeSize(int paperType) {
		return lookupDimension(paperType, true);
	}

	/**
	 * Same as the no-argument constructor: type 0, landscape size.
	 */
	public static PaperSize createDefault() {
		return new PaperSize();
	}

	/**
	 * Sets FirstSlideNumber.
	 * @param firstSlideNo  SlideNumber of First Slide.
	 */
	public void setFirstSlideNumber(int firstSlideNo){
		this.firstSlideNumber = firstSlideNo;
	}
	
	/**
	 * Gets First Slide Number.
	 * @return  First Slide Number
	 */
	public int getFirstSlideNumber(){
		return this.firstSlideNumber;
	}
}
