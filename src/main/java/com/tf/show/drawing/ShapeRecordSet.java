package com.tf.show.drawing;

import com.tf.drawing.ShapeRecordHolder;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.show.ppt.RecordFactory;
import com.tf.show.ppt.record.BuildContainerRecord;
import com.tf.show.ppt.record.ContainerRecord;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.ProgBinaryTagContainer;
import com.tf.show.ppt.record.TransitionRecord;
import com.tf.show.ppt.record.ValueRecord;

/**
 * This class is a container of the records that are related with shape.
 */
public class ShapeRecordSet implements ShapeRecordHolder {
	/**
	 * the Transition record.
	 */
	private TransitionRecord shapeRecord = null;

	/**
	 * the Layout record that includes shape's type and subtype.
	 */
	private LayoutRecord shapeAttributes = null;

	/**
	 * the client data record.
	 */
	private ValueRecord clientData = null;

	/**
	 * the Style record that includes shape's style.
	 */
	private ContainerRecord styleRecord = null;

	/**
	 * for effects
	 */
	private boolean hasEffects = false;

	/** The interactive info atom (action settings), or null. */
	private FilterRecord interactiveInfo = null;


	/**
	 * Default values until setPinned or setZIndex is called; zIndex stays -1 until set.
	 */
	private boolean pinned = false;

	private int zIndex = -1;

	/** Set for a placeholder without its own text, which shows its master's text. */
	private boolean inherited = false;

	/** The text type (3999) of an inherited placeholder text, -1 if none. */
	private int fontLevel = -1;
	
	/**
	 * Constructor
	 */
	public ShapeRecordSet(FilterRecord record) {
		// A null record is accepted (clone passes null) and leaves every record null.
		loadRecords((FilterContainer) record);
	}

	/**
	 * The setters create the layout record, so a set built this way always has one.
	 */
	public ShapeRecordSet(int shapeSubtype, int shapeType) {
		setShapeSubtype(shapeSubtype);
		setShapeType(shapeType);
	}

	/**
	 * Get each record under this record.
	 */
	private void loadRecords(FilterContainer shapeContainer) {
		if (shapeContainer == null) {
			return;
		}

		// The transition record is looked for only inside this child container, never directly
		// under the shape container.
		FilterContainer transition = (FilterContainer) shapeContainer
				.findChild(4116);
		if (transition != null) {
			shapeRecord = (TransitionRecord) transition
					.findChild(4081);
		}
		shapeAttributes = (LayoutRecord) shapeContainer
				.findChild(3011);

		// for style record, it is in placeholder record.
		loadStyleRecord(shapeContainer);

		clientData = (ValueRecord) shapeContainer.findChild(3009);

		// Only the presence of this child is recorded, not its contents.
		if (shapeContainer.findChild(4082) != null) {
			hasEffects = true;
		}
		interactiveInfo = shapeContainer.findChild(4083);
	}

	/**
	 * Get the Transition record.
	 * 
	 * @return TransitionRecord The transition record of this shape.
	 */
	public TransitionRecord getShapeRecord() {
		return shapeRecord;
	}

	/**
	 * Check the Transition record's shape flag.
	 * 
	 * @return true This shape owns a TransitionRecord and the shape flag is true.
	 */
	public boolean hasShapeRecordFlag() {
		if ((shapeRecord != null) && (shapeRecord.hasShapeFlag())) {
			return true;
		}
		return false;
	}

	/**
	 * Creates a new Transition record.
	 */
	public void createShapeRecord() {
		// Replaces any transition record already held.
		shapeRecord = (TransitionRecord) RecordFactory
				.createRecord(4081);
	}

	public LayoutRecord getShapeAttributes() {
		return shapeAttributes;
	}

	public void setShapeAttributes(LayoutRecord attr) {
		shapeAttributes = attr;
	}

	/**
	 * Get the shape type.
	 * 
	 * @return int shape type.
	 */
	public int getShapeType() {
		// -1 when there is no layout record. No subtype case below matches -1, so every is...
		// check is then false.
		if (shapeAttributes != null) {
			return (int) shapeAttributes.placementId;
		}
		return -1;
	}

	/**
	 * Set the shape type.
	 */
	public void setShapeType(int shapeType) {
		// Created on first use so the type and subtype setters never meet a null record.
		if (shapeAttributes == null) {
			shapeAttributes = (LayoutRecord) RecordFactory
					.createRecord(3011);
		}
		shapeAttributes.placementId = shapeType;
	}

	/**
	 * Get the shape subtype.
	 * 
	 * @return int shape subtype.
	 */
	public int getShapeSubtype() {
		if (shapeAttributes != null) {
			return shapeAttributes.layoutType;
		}

		return -1;
	}

	public void setShapeSubtype(int subtype) {
		if (shapeAttributes == null) {
			shapeAttributes = (LayoutRecord) RecordFactory
					.createRecord(3011);
		}
		shapeAttributes.layoutType = subtype;
	}

	/**
	 * Normal shape indicates that shape is a simple drawing shape.
	 * 
	 * @return true This shape is normal drawing shape.
	 */
	public boolean isSimpleShape() {
		boolean simpleShape;
		int shapeSubtype = getShapeSubtype();

		switch (shapeSubtype) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
			simpleShape = true;
			break;
		default:
			simpleShape = false;
			break;
		}

		return simpleShape;
	}

	/**
	 * PlaceHolder shape indicates that shape is a placeholder.
	 * 
	 * @return true This shape is a placeholder one.
	 */
	public boolean isPlaceholderShape() {
		boolean placeholder;
		int shapeSubtype = getShapeSubtype();

		switch (shapeSubtype) {
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			placeholder = true;
			break;
		default:
			placeholder = false;
			break;
		}

		return placeholder;
	}

	/**
	 * Custom shape indicates that shape is custom.
	 * 
	 * @return true This shape is a custom one.
	 */
	public boolean isCustomShape() {
		int shapeSubtype = getShapeSubtype();
		if (shapeSubtype == 22) {
			return true;
		}

		return false;
	}

	/**
	 * Table shape indicates that shape is Table.
	 * 
	 * @return true This shape is Table.
	 */
	public boolean isTable() {
		// Subtypes 21 and 22 also fall in the isMediaShape range, so tables and custom shapes
		// report true there as well.
		int shapeSubtype = getShapeSubtype();
		if (shapeSubtype == 21) {
			return true;
		}
		return false;
	}

	/**
	 * Media shape indicates that shape is a media one.
	 * 
	 * @return true This shape is Media one.
	 */
	public boolean isMediaShape() {
		boolean mediaShape = false;
		if (shapeAttributes != null) {
			int shapeType = shapeAttributes.layoutType;

			switch (shapeType) {
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				mediaShape = true;
				break;
			default:
				mediaShape = false;
				break;
			}
		}

		return mediaShape;
	}

	public void setPinned(boolean value){
		pinned = value;
	}

	public boolean isPinned(){
		return pinned;
	}

	public void setZIndex(int zIndex){
		this.zIndex = zIndex;
	}

	public int getZIndex(){
		return zIndex;
	}

	/**=============================  For Render support ============================*/

	/**
	 * Loads the style record from the build container of the body
	 * placeholder in the drawing group container.
	 */
	private void loadStyleRecord(FilterContainer shapeContainer) {
		// Only the first matching placeholder that has a build container sets the style record.
		// Matching placeholders without one are skipped.
		FilterContainer drawingGroupContainer = (FilterContainer)shapeContainer.findChild(5000);
		if (drawingGroupContainer == null) {
			return;
		}

		FilterRecord[] childs = drawingGroupContainer.getChildren();
		// Loops to getChildCount(), which is taken to match the length of the children array.
		for (int i = 0; i < drawingGroupContainer.getChildCount(); i++) {
			int recType = childs[i].getRecordType();
			if (recType == 5002) {
				ProgBinaryTagContainer phRecord = (ProgBinaryTagContainer) childs[i];

				if (phRecord.getPlaceholderType() == 9) {
					BuildContainerRecord buildContainer = phRecord
							.getBuildContainer();

					if (buildContainer != null) {
						styleRecord = (ContainerRecord) buildContainer
								.findChild(4012);
						break;
					}
				}
			}
		}
		return;
	}

	public ContainerRecord getStyleRecord() {
		return styleRecord;
	}

	/**
	 * @return ClientData record
	 */
	public ValueRecord getClientData() {
		return clientData;
	}

	/**
	 * @return true If this shape has clientdata record.
	 */
	public boolean hasClientData() {
		if (clientData != null) {
			return true;
		}

		return false;
	}

	/**
	 * Clone this object; the transition, layout and client data records are
	 * also cloned.
	 * 
	 * @return Object The cloned ShapeRecordSet.
	 */
	public Object clone() {
		// Only the transition, layout and client data records are cloned. The style record,
		// effects flag, pinned flag and z-index keep their defaults in the clone.
		ShapeRecordSet result = new ShapeRecordSet(
				null);

		if (shapeRecord != null) {
			result.shapeRecord = (TransitionRecord) shapeRecord
					.clone();
		}

		if (shapeAttributes != null) {
			result.shapeAttributes = (LayoutRecord) shapeAttributes.clone();
		}

		if (clientData != null) {
			result.clientData = (ValueRecord) clientData
					.clone();
		}

		result.interactiveInfo = interactiveInfo;
		result.inherited = inherited;
		result.fontLevel = fontLevel;
		return result;
	}

	public void setInherited(boolean value) {
		inherited = value;
	}

	public void setFontLevel(int textType) {
		fontLevel = textType;
	}

	/** The text type to write for an inherited placeholder text, -1 if the text is its own. */
	public int getFontLevel() {
		return inherited ? fontLevel : -1;
	}

	public FilterRecord getInteractiveInfo() {
		return interactiveInfo;
	}

	/**
     * @return true if this shape has effects
     */
    public boolean hasEffects() {
        return hasEffects;
    }

}
