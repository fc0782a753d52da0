package com.tf.show.ui.taskpane;

import com.tf.drawing.DrawingShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.StyledTextDocument;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Helpers of the task pane cards: the string bundle of their layouts, their look, and the names
 * of shapes in the animation list.
 */
class UiHelper implements PaneStyle {

	/**
	 * The bundle holding the strings of the task pane layouts; the names of the effects, directions
	 * and start options come from the program's string bundle behind it.
	 */
	static ResourceBundle getResources() {
		final ResourceBundle layouts = ResourceBundle.getBundle("com.tf.show.resources.ShowDlgResource",
				ShowCommon.getDisplayLocale(), UiHelper.class.getClassLoader());
		final ResourceBundle strings = ResourceBundle.getBundle("com.tf.show.resources.ShowResource",
				ShowCommon.getDisplayLocale(), UiHelper.class.getClassLoader());
		return new ResourceBundle() {
			{
				setParent(strings);
			}

			protected Object handleGetObject(String key) {
				return layouts.containsKey(key) ? layouts.getObject(key) : null;
			}

			public Enumeration getKeys() {
				return layouts.getKeys();
			}
		};
	}

	/** Gives the component and its children the task pane font and background. */
	static void applyStyle(Component c) {
		if (c instanceof JLabel || c instanceof AbstractButton || c instanceof JComboBox) {
			c.setFont(LABEL_FONT);
		}
		if (c instanceof JPanel || c instanceof JLabel || c instanceof javax.swing.JCheckBox) {
			c.setBackground(BACKGROUND_COLOR);
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				applyStyle(children[i]);
			}
		}
	}

	/** The first line of the shape's text, or "#" and its id when it has no text. */
	static String getShapeName(DrawingShape shape) {
		if (shape == null) {
			return "";
		}
		if (shape.getTextBody() instanceof TextHolder) {
			StyledTextDocument doc = ((TextHolder) shape.getTextBody()).getText();
			try {
				String text = doc == null ? "" : doc.getText(0, doc.getLength()).trim();
				int end = text.indexOf('\n');
				if (end < 0) end = text.indexOf('\r');
				if (end >= 0) text = text.substring(0, end).trim();
				if (text.length() > 0) {
					return text;
				}
			} catch (Exception e) {
				ShowCommon.logException(e);
			}
		}
		return "#" + shape.getShapeId();
	}
}
