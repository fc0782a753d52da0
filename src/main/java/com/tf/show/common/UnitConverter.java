package com.tf.show.common;

import com.tf.drawing.ui.dlg.UnitProvider;
import com.tf.show.Presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Converts lengths between inches, centimetres, twips, EMUs and points, and
 * between twips and zoomed screen pixels.
 */
public class UnitConverter implements UnitProvider {

  public static final int UNIT_INCH = 0;
  public static final int UNIT_CM = 1;
  public static final int UNIT_TWIP = 2;
  public static final int UNIT_EMU = 3;
  public static final int UNIT_POINT = 4;
  
  public static final int POINTS_PER_INCH = 72;
  public static final double INCHES_PER_CM = 0.39357682619647355; 

  private static final int TWIPS_PER_POINT = 20;
  private static final int EMU_PER_POINT = 12700;

  private Presentation document;

  /**
   * Create a Unit converter.
   * 
   * @param document
   *            the document whose measurement unit is used.
   */
  public UnitConverter(Presentation document) {
    this.document = document;
  }
  
  /**
   * Convert between units, going through twips.
   * 
   * @param units
   *            the number of units to convert
   * @param from
   *            the unit of the value param
   * @param to
   *            the unit of the result
   * 
   * @return the number in the specified units
   */
  public static double convertUnits(double units, int from, int to) {
    if (from == to) {
      return units;
    }

    switch (from) {
    case UNIT_INCH:
      units = units * TWIPS_PER_POINT * POINTS_PER_INCH;
      break;
    case UNIT_CM:
      units = units * TWIPS_PER_POINT * POINTS_PER_INCH * INCHES_PER_CM;
      break;
    case UNIT_EMU:
      units = units * TWIPS_PER_POINT / EMU_PER_POINT;
      break;
    case UNIT_POINT:
      units = units * TWIPS_PER_POINT;
      break;
    default:
      // twips
      break;
    }

    switch (to) {
    case UNIT_INCH:
      units = units / (TWIPS_PER_POINT * POINTS_PER_INCH);
      break;
    case UNIT_CM:
      units = units / (TWIPS_PER_POINT * POINTS_PER_INCH * INCHES_PER_CM);
      break;
    case UNIT_EMU:
      units = units * EMU_PER_POINT / TWIPS_PER_POINT;
      break;
    case UNIT_POINT:
      units = units / TWIPS_PER_POINT;
      break;
    default:
      // twips
      break;
    }
    return units;
  }

  /**
   * Converts between units, rounding the resultant value to the
   * closest integer.
   * 
   * @param units
   *            the number of units to convert
   * @param from
   *            the unit of the value param *
   * @param to
   *            the unit of the result
   * 
   * @return the number in the specified units
   */
  public static final int convertUnitsRounded(int units, int from, int to) {
    return (int)Math.round(convertUnits(units, from, to));
  }
  
  /**
   * Twips go to points, then are scaled by zoom/100 and by 4/3 pixels per point. For example, 1440
   * twips at zoom 100 gives 72 pt, which is 96 px.
   */
  public static int toZoomedPixels(int zoom, int units) {
    return (int)Math.round(convertUnits(units, UnitConverter.UNIT_TWIP,
        UnitConverter.UNIT_POINT) * (zoom / 100.0 * 4.0 / 3.0));
  }

  /**
   * zoom must not be 0, since it is the divisor.
   */
  public static int fromZoomedPixels(int zoom, int pixels) {
    return (int)Math.round(convertUnits(pixels, UnitConverter.UNIT_POINT,
        UnitConverter.UNIT_TWIP) / (zoom / 100.0 * 4.0 / 3.0));
  }
  
  /**
   * Convert to zoomed pixels ...
   * 
   * @param zoom
   * @param r
   * @return
   */
  public static Rectangle convertRectangle(int zoom, Rectangle r) {
    // Corners are converted separately so that rounding of the size follows the rounded edges. abs
    // keeps the size non-negative when the width or height is negative.
    int x1 = toZoomedPixels(zoom, r.x);
    int y1 = toZoomedPixels(zoom, r.y);
    int x2 = toZoomedPixels(zoom, r.x + r.width);
    int y2 = toZoomedPixels(zoom, r.y + r.height);
    return new Rectangle(x1, y1, Math.abs(x2 - x1), Math.abs(y2 - y1));
  }
  
  public static Dimension convertDimension(int zoom, Dimension d) {
    int width = toZoomedPixels(zoom, d.width);
    int height = toZoomedPixels(zoom, d.height);
    return new Dimension(width, height);
  }
  
  public static Rectangle convertRectangleInverse(int zoom, Rectangle r) {
    int x1 = fromZoomedPixels(zoom, r.x);
    int y1 = fromZoomedPixels(zoom, r.y);
    int x2 = fromZoomedPixels(zoom, r.x + r.width);
    int y2 = fromZoomedPixels(zoom, r.y + r.height);
    return new Rectangle(x1, y1, Math.abs(x2 - x1), Math.abs(y2 - y1));
  }
  
  public static int ratioToInt(double ratio, double total) {
    return (int)Math.round(ratio/total);
  }
  
  public static final int convertLongToInt(long val) {
     return (int)(val/4.0*10);
  }

  /**
   * Multiplies before dividing so truncation happens once: 7 gives 28/10, which is 2.
   */
  public static final int scaleIntByFourTenths(int val) {
     return val*4/10;
  }

  public static final double twipsToCm(int variant) {
    return convertUnits(variant, UnitConverter.UNIT_TWIP,
        UnitConverter.UNIT_CM);
  }

  public static final double twipsToInches(int variant) {
    return convertUnits(variant, UnitConverter.UNIT_TWIP,
        UnitConverter.UNIT_INCH);
  }

  /**
   * Convert centimetres to twips.
   * 
   * @return the value in twips (1/20 of a point)
   */
  public static final int cmToTwips(double variant) {
    return (int)Math.round(convertUnits(variant, UnitConverter.UNIT_CM,
        UnitConverter.UNIT_TWIP));
  }

  /**
   * Convert inches to twips.
   * 
   * @return the value in twips (1/20 of a point)
   */
  public static final int inchesToTwips(double variant) {
    return (int)Math.round(convertUnits(variant, UnitConverter.UNIT_INCH,
        UnitConverter.UNIT_TWIP));
  }

  /** @return 5 for documents measured in inches, otherwise 2 */
  public int getCurrentUnit() {
    if (document != null) {
      int cu = document.getMeasurementUnit();
      switch (cu) {
        case 0: return 5;
        case 1: return 2;
      }
      return 2;
    }
    return 2;
  }
  
  /**
   * Unit code 5 means inches; any other code means centimetres.
   */
  public int toCurrentUnitInt(double variant) {
    switch (getCurrentUnit()) {
      case 5: return inchesToTwips(variant);
      default:  return cmToTwips(variant);
    }
  }
  
  public double toCurrentUnitDouble(int units) {
    switch (getCurrentUnit()) {
      case 5: return twipsToInches(units);
      default:  return twipsToCm(units);
    }
  }
  
}
