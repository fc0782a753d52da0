package com.tf.show.drawing;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.DuplicableShape;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.TextShape;
import com.tf.drawing.filter.FilterRecord;
import com.tf.show.common.SlideShapeBase;

import java.io.ByteArrayOutputStream;

/**
 * The program's autoshape. Its placeholder data come from its record set: the placeholder type
 * (record subtype: 1-10 master placeholders, 13-18 text placeholders, 19-24 content placeholders
 * such as 21 table and 22 clip art) and the placement id in the slide layout (record type). A
 * placeholder of a slide follows its master placeholder.
 */
public class ShowAutoShape extends TextShape implements DuplicableShape {

	private ShowAutoShape masterShape;

	public ShowAutoShape() {
	}

	public ShowAutoShape(int shapeType) {
		super(shapeType);
	}

	private ShapeRecordSet records() {
		return getRecordSet() instanceof ShapeRecordSet ? (ShapeRecordSet) getRecordSet() : null;
	}

	/** The placeholder type, or -1. */
	public int getPlaceholderId() {
		return records() == null ? -1 : records().getShapeSubtype();
	}

	/** The placement id in the slide layout, or -1. */
	public int getPlacementId() {
		return records() == null ? -1 : records().getShapeType();
	}

	public void setPlacementId(int placementId) {
		if (records() == null) {
			setRecordSet(new ShapeRecordSet(-1, placementId));
		} else {
			records().setShapeType(placementId);
		}
	}

	public boolean hasPlacement() {
		return getPlacementId() != -1;
	}

	/** A placeholder of a master (title, body, date, slide number, footer, header). */
	public boolean isMaster() {
		int id = getPlaceholderId();
		return id >= 1 && id <= 10;
	}

	/** A text placeholder of a slide (title, body, subtitle, vertical). */
	public boolean isPlaceholder() {
		return records() != null && records().isPlaceholderShape();
	}

	/** A content placeholder (object, chart, table, clip art, diagram, media). */
	public boolean isTextAutoFit() {
		return records() != null && records().isMediaShape();
	}

	/** A table or clip art placeholder, shown as an icon until filled. */
	public boolean isLinkedPlaceholder() {
		return isCropped() || isStretched();
	}

	/** A table placeholder. */
	public boolean isCropped() {
		return records() != null && records().isTable();
	}

	/** A clip art placeholder. */
	public boolean isStretched() {
		return records() != null && records().isCustomShape();
	}

	/** An embedded object (the record set refers to an OLE object). */
	public boolean isOpaque() {
		return records() != null && records().hasClientData();
	}

	/** Placeholders are hit anywhere inside. */
	public boolean isSpecialKind() {
		return getPlaceholderId() != -1;
	}

	public boolean hasTextHolderInfo() {
		return getPlaceholderId() != -1 && getTextBody() != null;
	}

	/** Placed placeholders take their shadow from the master. */
	public boolean isExcludedFromTags() {
		return hasPlacement();
	}

	/** An empty placeholder, drawn with a dashed outline while editing. */
	public boolean needsRefresh() {
		return getPlaceholderId() != -1 && (getTextBody() == null || !((TextHolder) getTextBody()).hasText());
	}

	/** A title or body placeholder of a master, or a date, slide number, footer or header placeholder the slide's layout does not show. */
	public boolean isHiddenOnSlide() {
		int id = getPlaceholderId();
		return id >= 1 && id <= 6 || id >= 7 && id <= 10 && getContainer() instanceof SlideShapeBase
				&& !((SlideShapeBase) getContainer()).isPlaceholderVisible(id);
	}

	/**
	 * The body of the interactive info atom: the action is byte 8 (3 jump, 4 hyperlink), the link
	 * type byte 12 (0-3 next, previous, first, last slide; 7 slide; 8 URL); null without one.
	 */
	private byte[] getLinkInfo() {
		FilterRecord info = records() == null ? null : records().getInteractiveInfo();
		if (info == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		info.write(out);
		byte[] b = out.toByteArray();
		return b.length > 12 ? b : null;
	}

	public boolean hasHyperlink() {
		byte[] b = getLinkInfo();
		return b != null && (b[8] == 3 || b[8] == 4);
	}

	public boolean isSlideLink() {
		byte[] b = getLinkInfo();
		return b != null && (b[8] == 3 || b[8] == 4 && (b[12] >= 0 && b[12] <= 3 || b[12] == 7));
	}

	public boolean isUrlLink() {
		byte[] b = getLinkInfo();
		return b != null && b[8] == 4 && b[12] == 8;
	}

	public ShowAutoShape getMasterShape() {
		return masterShape;
	}

	public void setMasterShape(ShowAutoShape master) {
		masterShape = master;
	}

	/** Follows the master placeholder: takes its bounds and its own formats. */
	public void applyMaster(ShowAutoShape master) {
		setMasterShape(master);
		if (master == null) {
			return;
		}
		if (master.getGeometry() != null) {
			setGeometry((LogicalBounds) master.getGeometry().clone());
		}
		Object[] keys = { FILL_KEY, LINE_KEY, TEXT_BOX_KEY };
		for (int i = 0; i < keys.length; i++) {
			if (master.hasProperty(keys[i])) {
				java.util.HashMap m = new java.util.HashMap();
				m.put(keys[i], master.getProperty(keys[i]));
				applyProperties(m);
			}
		}
	}

	/** The type a copy taken out of its place gets: placeholders become text boxes. */
	public Integer getNewShapeType() {
		return getPlaceholderId() != -1 ? Integer.valueOf(202) : null;
	}

	/** Makes a duplicate a plain shape of the new type, without placeholder data. */
	public void finishDuplicate() {
		Integer type = getNewShapeType();
		if (type != null) {
			setShapeType(type.intValue());
			setRecordSet(null);
			clearFlag(FLAG_PLACEHOLDER);
			clearFlag(FOLLOW_MASTER);
			masterShape = null;
		}
	}

	public DrawingShape duplicate() {
		ShowAutoShape s = (ShowAutoShape) super.duplicate();
		if (getRecordSet() != null) {
			s.setRecordSet((ShapeRecordSet) getRecordSet().clone());
		}
		if (getTextBody() instanceof TextHolder && ((TextHolder) getTextBody()).getText() != null) {
			s.setTextBody(new TextHolder(((TextHolder) getTextBody()).getText().copy()));
		}
		return s;
	}
}
