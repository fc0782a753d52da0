/*
 * Each instance owns eight rectangles, seeded from DEFAULT_RECTS through UnitConverter, in which
 * placeholder shapes are laid out. Layout code maps a placeholder object type and a title-or-body
 * part to a slot index. It then reads or overwrites that slot, or sets a shape's geometry from it.
 * canEdit separately decides whether a text part may be edited, based on which placeholders the
 * parent entry already holds.
 */
package com.tf.show.common;

import com.tf.drawing.DrawingShape;
import com.tf.show.drawing.ShapeLogicalBounds;

import java.awt.Rectangle;

/**
 * Keeps the eight placeholder rectangles used by the slide layouts.
 */
public class SlideLayoutRects 
{
	public static final int PLACEHOLDER_0	= 0;
	public static final int PLACEHOLDER_1	= 1;
	public static final int PLACEHOLDER_2	= 2;
	public static final int PLACEHOLDER_3	= 3;
	public static final int PLACEHOLDER_4	= 4;
	public static final int PLACEHOLDER_5	= 5;
	public static final int PLACEHOLDER_6	= 6;
	public static final int PLACEHOLDER_7	= 7;
	
	/**
	 * Source values in four pairs, matching slots 0 to 7; the constructor converts them per
	 * instance, and this class never writes to them.
	 */
	public static Rectangle[] DEFAULT_RECTS = new Rectangle[] {
	    // 1st
	    new Rectangle(288,  173,  5184, 720),
	    new Rectangle(288,  1008, 5184, 2851),
	    // 2nd
	    new Rectangle(432,  1342, 4896, 926),
	    new Rectangle(864,  2448, 4032, 1104),
	    // 3rd
	    new Rectangle(288,  1008, 2544, 2851),
	    new Rectangle(2928, 1008, 2544, 2851),
	    // 4th
	    new Rectangle(4176, 173, 1296, 3686),
	    new Rectangle(288,  173, 3792, 3686)	
	};
	
	private Rectangle[] rects = new Rectangle[8]; 
	
	/**
	 * Each slot gets its own Rectangle, so later setBounds calls change only this instance and
	 * leave DEFAULT_RECTS untouched.
	 */
	public SlideLayoutRects() {
	    // copy DEFAULT_RECTS to this object  
	    for (int i = 0; i < 8; i++) {
	        rects[i] = new Rectangle();
   
	        rects[i].x = UnitConverter.convertLongToInt(DEFAULT_RECTS[i].x);
	        rects[i].y = UnitConverter.convertLongToInt(DEFAULT_RECTS[i].y);
	        rects[i].width = UnitConverter.convertLongToInt(DEFAULT_RECTS[i].width);
	        rects[i].height = UnitConverter.convertLongToInt(DEFAULT_RECTS[i].height);
	    }
	}

    /**
     * geomType 1 or 13 selects slot 0, 2 or 14 slot 1, 3 or 15 slot 2, and 4 or 16 slot 3; for
     * example, 14 stores rect in slot 1. Other values are ignored, and slots 4 to 7 cannot be set
     * this way.
     */
    public void setLayoutRect(int geomType, Rectangle rect) {
        int index = (-1);
        switch(geomType) {
            case 1:
            case 13:
                index = 0;
                break;
            case 2:
            case 14:
                index = 1;
                break;
            case 3:
            case 15:
                index = 2;
                break;
            case 4:
            case 16:
                index = 3;
                break;
            default:
                break;
        }
                
        if (index != (-1)) {
            setRectAt(index, rect);
        }
    }    	
	
	public void setRectAt(int rectIndex, Rectangle rect) {
	    // setBounds copies rect's values into the existing slot, so references already handed out
	    // see the change; a null rect or an index outside 0 to 7 throws.
	    rects[rectIndex].setBounds(rect);
	}
	
	/**
	 * For unmapped pairs mapRectIndex returns -1, and rects[-1] throws
	 * ArrayIndexOutOfBoundsException, so callers must pass a mapped pair.
	 */
	public Rectangle getRectByType(int placeholderObjectType, int titleOrBodyType) 
	{
	    int rectIndex = mapRectIndex(placeholderObjectType, titleOrBodyType);
	    return rects[rectIndex];
	}
	
	public Rectangle getRectAt(int rectIndex) {
	    return rects[rectIndex];
	}
	
	/**
	 * Returns the live array, not a copy; writing to it or to its rectangles changes this layout.
	 */
	public Rectangle[] getRects() {
	    return rects;
	}
	
	/**
	 * Types 0 and 2 give slots 2 and 3 for parts 0 and 1; type 1 gives 0 and 1; type 7 gives slot
	 * 0 for part 0 only; type 8 gives 0, 4 and 5 for parts 0, 1 and 2; type 17 gives 6 and 7. Any
	 * other pair gives -1; for example, (8, 2) gives 5 and (7, 1) gives -1.
	 */
	public int mapRectIndex(int placeholderObjectType, int titleOrBodyType)
	{
		int rectIndex = -1;
		switch (placeholderObjectType) {

		case 0 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_2;
			} else if (titleOrBodyType == 1) {
				rectIndex = PLACEHOLDER_3;
			}
			break;
		case 1 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_0;
			} else if (titleOrBodyType == 1) {
				rectIndex = PLACEHOLDER_1;
			}
			break;
		case 2 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_2;
			} else if (titleOrBodyType == 1) {
				rectIndex = PLACEHOLDER_3;
			}
			break;
		case 7 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_0;
			}
			break;
		case 8 :
			if (titleOrBodyType == 0) {
                rectIndex = PLACEHOLDER_0;
            } else if (titleOrBodyType == 1) {
                rectIndex = PLACEHOLDER_4;
            } else if (titleOrBodyType == 2) {
                rectIndex = PLACEHOLDER_5;
            }
			break;			
		case 17 :
			if (titleOrBodyType == 0) {
                rectIndex = PLACEHOLDER_6;
            } else if (titleOrBodyType == 1) {
                rectIndex = PLACEHOLDER_7;
            }
			break;
		default:
		    break;
		}
		return rectIndex;
	}

	/**
	 * Uses the same table as mapRectIndex plus type 16, which gives slots 0 and 1; that type is
	 * mapped only here. Unmapped pairs leave the shape's geometry unchanged.
	 */
	public void applyShape(int placeholderObjectType, DrawingShape shape, int titleOrBodyType)
	{
		int rectIndex = -1;
		switch (placeholderObjectType) {

		case 0 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_2;
			} else if (titleOrBodyType == 1) {
				rectIndex = PLACEHOLDER_3;
			}
			break;
		case 1 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_0;
			} else if (titleOrBodyType == 1) {
				rectIndex = PLACEHOLDER_1;
			}
			break;
		case 2 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_2;
			} else if (titleOrBodyType == 1) {
				rectIndex = PLACEHOLDER_3;
			}
			break;
		case 7 :
			if (titleOrBodyType == 0) {
				rectIndex = PLACEHOLDER_0;
			}
			break;
		case 8 :
			if (titleOrBodyType == 0) {
                rectIndex = PLACEHOLDER_0;
            } else if (titleOrBodyType == 1) {
                rectIndex = PLACEHOLDER_4;
            } else if (titleOrBodyType == 2) {
                rectIndex = PLACEHOLDER_5;
            }
			break;
		case 16 :
			if (titleOrBodyType == 0) {
                rectIndex = PLACEHOLDER_0;
            } else if (titleOrBodyType == 1) {
                rectIndex = PLACEHOLDER_1;
            }
			break;
		case 17 :
			if (titleOrBodyType == 0) {
                rectIndex = PLACEHOLDER_6;
            } else if (titleOrBodyType == 1) {
                rectIndex = PLACEHOLDER_7;
            }
			break;
        default:
			break;
		}
		if (rectIndex != (-1)) {
			shape.setGeometry(new ShapeLogicalBounds(rects[rectIndex]));
		}
	}
	
	/**
	 * Both type arguments are ignored; the shape is told that everything changed.
	 */
	public void redraw(int placeholderObjectType, DrawingShape shape,
			int titleOrBodyType) {

		shape.notifyChange(DrawingShape.CHANGE_ALL);
	}
	
	/**
	 * Returns false when the parent entry already holds the placeholder for the requested part,
	 * keyed by record instance. Instance 0 checks only under a MasterPlaceholderSlide parent, with
	 * part 0 against primary and part 1 against secondary. Instances 1, 3, 7, 8, 9 and 10 check
	 * part 0 only, and instance 2 checks both parts. Every other case returns true.
	 */
	public static final boolean canEdit(int textpartType, SlideShapeBase pldSlide)
	{
		boolean ret = true;
		SelectableShape parentEntry = pldSlide.getParentEntry();

		int si = pldSlide.getRecordInstance();
		switch (si)
		{
			case 0:
				if (parentEntry instanceof MasterPlaceholderSlide)
				{
					if (textpartType == 0)
					{
						if (parentEntry.getPrimary() != null)
						{
							ret = false;
						}
					}
					else if (textpartType == 1)
					{
						if (parentEntry.getSecondary() != null)
						{
							ret = false;
						}
					}
				}
				break;
			case 1:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
				if (textpartType == 0)
				{
					// parentEntry is dereferenced without a null check here, so it must be
					// non-null for these instances.
					if (parentEntry.getPrimary() != null)
					{
						ret = false;
					}
				}
				break;
			case 2:
				if (textpartType == 0)
				{
					if (parentEntry.getPrimary() != null)
					{
						ret = false;
					}
				}
				else if (textpartType == 1)
				{
					if (parentEntry.getSecondary() != null)
					{
						ret = false;
					}
				}
				break;
		}

		return ret;
	}
}
