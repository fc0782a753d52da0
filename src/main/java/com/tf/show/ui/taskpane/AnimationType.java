package com.tf.show.ui.taskpane;

import com.tf.common.swing.IconLoader;
import com.tf.show.ppt.record.TransitionRecord;

import javax.swing.Icon;

/**
 * Label, type ID and icon for an animation entry. toString returns the label for list display.
 */
public class AnimationType {

	// Constants
	private static final Icon onClickIcon = IconLoader.loadIcon(
			"com/tf/show/images/animation/type_onclick.png", AnimationType.class);
	private static final Icon onTimeIcon = IconLoader.loadIcon(
			"com/tf/show/images/animation/type_ontime.png", AnimationType.class);

	// Members
	String label;
	long typeId;
	Icon icon;

	public AnimationType(String label, long typeId) {
		this.setLabel(label);
		this.setTypeId(typeId);
		// The icon is fixed at construction, so a later setTypeId does not change it.
		this.setIcon(AnimationType.iconForType(this.getTypeId()));
	}

	public String toString() {
		return this.getLabel();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String text) {
		label = text;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * Determines which icon is appropriate for the animation
	 * based on its type ID.
	 * @param typeId the type ID
	 * @return an icon
	 */
	public static Icon iconForType(long typeId) {
		// Only 0x4400 gets the on-click icon. 0x4404 and every other ID get the on-time icon.
		if (typeId == 0x0000000000004400L) {
			return onClickIcon;
		} else if (typeId == 0x0000000000004404L) {
			return onTimeIcon;
		}
		return onTimeIcon;
	}

	/**
	 * Determines which icon is appropriate for the animation
	 * based on its transition record.
	 * @param transitionRecord the transition record, may be <code>null</code>
	 * @return an icon
	 */
	public static Icon iconForRecord(TransitionRecord transitionRecord) {
		// A null record, or one without an effect, gets the on-click icon.
		if (transitionRecord != null && transitionRecord.hasEffect()) {
			return onTimeIcon;
		} else {
			return onClickIcon;
		}
	}

}
