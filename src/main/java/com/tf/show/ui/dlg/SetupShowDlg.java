/*
 * Fills a slide-show setup dialog from the document's slide show record and, on OK, writes the
 * choices back into that record. It then posts one undo edit that carries the settings from before
 * and after. ShowSetupAttribute is the immutable snapshot used both to read the record and for the
 * edit. loadLayout must run before initComponents, initDefaults and onOk, because they use the
 * controls it creates.
 */
package com.tf.show.ui.dlg;

import com.tf.show.Presentation;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.record.ShapeProperties;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.edit.ShowSetupEdit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Slide Show > Set Up Show: which slides the show runs (all, or from one slide to another),
 * whether it loops until Esc and whether it runs without animation. The settings are the slide
 * show record of the document; a change is one undoable edit.
 */
public class SetupShowDlg extends ShowDefaultDlg {

	/**
	 * All controls are created in loadLayout; the other methods assume these fields are set.
	 */
	private JRadioButton allRadio;
	private JRadioButton rangeRadio;
	private JSpinner fromSpinner;
	private JSpinner toSpinner;
	private JCheckBox loopCheck;
	private JCheckBox noAnimationCheck;
	private JRadioButton manualRadio;
	private JRadioButton timingsRadio;

	public SetupShowDlg(Presentation presentation) {
		super(presentation);
	}

	private static String text(String key) {
		return StringResources.getDialogString(key);
	}

	protected void loadLayout() {
		setTitle(text("IDS_DLG_SETUPSHOW_TITLE"));
		// Forced to at least 1 so the spinner models keep a valid range. This count is the upper
		// bound of both spinners.
		int count = Math.max(1, presentation.getDocument().getShapeCount());
		allRadio = new JRadioButton(text("IDS_DLG_SETUPSHOW_ALL"));
		rangeRadio = new JRadioButton(text("IDS_DLG_SETUPSHOW_FROM"));
		ButtonGroup group = new ButtonGroup();
		group.add(allRadio);
		group.add(rangeRadio);
		// For a count of 12, "from" starts at 1 and "to" at 12, and each accepts only 1..12.
		fromSpinner = new JSpinner(new SpinnerNumberModel(1, 1, count, 1));
		toSpinner = new JSpinner(new SpinnerNumberModel(count, 1, count, 1));
		JPanel range = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		range.add(rangeRadio);
		range.add(fromSpinner);
		range.add(new JLabel(text("IDS_DLG_SETUPSHOW_TO")));
		range.add(toSpinner);
		JPanel slides = new JPanel(new GridLayout(2, 1));
		slides.setBorder(BorderFactory.createTitledBorder(text("IDS_DLG_SETUPSHOW_SLIDES")));
		slides.add(allRadio);
		slides.add(range);

		loopCheck = new JCheckBox(text("IDS_DLG_SETUPSHOW_LOOP"));
		noAnimationCheck = new JCheckBox(text("IDS_DLG_SETUPSHOW_NOANIMATION"));
		JPanel options = new JPanel(new GridLayout(2, 1));
		options.setBorder(BorderFactory.createTitledBorder(text("IDS_DLG_SETUPSHOW_OPTIONS")));
		options.add(loopCheck);
		options.add(noAnimationCheck);

		manualRadio = new JRadioButton(text("IDS_DLG_SETUPSHOW_MANUAL"));
		timingsRadio = new JRadioButton(text("IDS_DLG_SETUPSHOW_TIMINGS"));
		ButtonGroup advanceGroup = new ButtonGroup();
		advanceGroup.add(manualRadio);
		advanceGroup.add(timingsRadio);
		JPanel advance = new JPanel(new GridLayout(2, 1));
		advance.setBorder(BorderFactory.createTitledBorder(text("IDS_DLG_SETUPSHOW_ADVANCE")));
		advance.add(manualRadio);
		advance.add(timingsRadio);
		JPanel settings = new JPanel(new GridLayout(1, 2, 6, 0));
		settings.add(options);
		settings.add(advance);

		JButton ok = new JButton(text("IDS_DLG_OKBUTTON"));
		ok.setName("IDC_OKBUTTON");
		JButton cancel = new JButton(text("IDS_DLG_CANCELBUTTON"));
		cancel.setName("IDC_CANCELBUTTON");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(slides, BorderLayout.NORTH);
		content.add(settings, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}

	protected void initComponents() {
		// Switching between the radios enables the spinners only while a range is chosen.
		allRadio.addActionListener(e -> updateRange());
		rangeRadio.addActionListener(e -> updateRange());
	}

	private void updateRange() {
		fromSpinner.setEnabled(rangeRadio.isSelected());
		toSpinner.setEnabled(rangeRadio.isSelected());
	}

	/** Shows the settings stored in the document. */
	protected void initDefaults() {
		ShowSetupAttribute a = new ShowSetupAttribute(presentation.getDocument().getPptRecords());
		allRadio.setSelected(a.isFullRange());
		rangeRadio.setSelected(!a.isFullRange());
		// The stored start and end are skipped for the full range, where onOk writes 0 for both;
		// the spinners keep their 1..count defaults.
		if (!a.isFullRange()) {
			// Brings stored slides into the spinner range: with 12 slides, a stored 20 shows as 12
			// and a stored 0 as 1.
			fromSpinner.setValue(Integer.valueOf(clamp(a.getRange()[0])));
			toSpinner.setValue(Integer.valueOf(clamp(a.getRange()[1])));
		}
		loopCheck.setSelected(a.getFlagHigh());
		noAnimationCheck.setSelected(a.getFlagTwo());
		manualRadio.setSelected(a.isManualAdvance());
		timingsRadio.setSelected(!a.isManualAdvance());
		// Runs after the radios are set so that the spinners' enabled state matches them.
		updateRange();
	}

	protected void afterInit() {
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
	}

	private int clamp(int slide) {
		// Uses the maximum of fromSpinner, which is the same count that bounds toSpinner.
		SpinnerNumberModel m = (SpinnerNumberModel) fromSpinner.getModel();
		return Math.max(1, Math.min(((Integer) m.getMaximum()).intValue(), slide));
	}

	/** Stores the settings in the document as one undoable edit. */
	public boolean onOk() {
		ShowDocument doc = presentation.getDocument();
		ShapeProperties spr = doc.getPptRecords();
		int from = ((Integer) fromSpinner.getValue()).intValue();
		int to = ((Integer) toSpinner.getValue()).intValue();
		// Taken before the record is changed, so it holds the old settings for the undo edit.
		ShowSetupAttribute oldAttribute = new ShowSetupAttribute(spr);
		// A reversed range is put in order: from 9 and to 3 give 3..9. The pen colour is copied
		// unchanged from the record.
		ShowSetupAttribute newAttribute = new ShowSetupAttribute(loopCheck.isSelected(),
				noAnimationCheck.isSelected(), allRadio.isSelected(), Math.min(from, to), Math.max(from, to),
				spr.getPropertyValue(), manualRadio.isSelected());
		spr.setFlagHigh(newAttribute.getFlagHigh());
		spr.setFlagTwo(newAttribute.getFlagTwo());
		spr.setManualAdvance(newAttribute.isManualAdvance());
		// Flag 4 is set only for a partial range; for the full range the start and end are stored
		// as 0.
		spr.setFlagFour(!newAttribute.isFullRange());
		spr.setRangeStart(newAttribute.isFullRange() ? 0 : newAttribute.getRange()[0]);
		spr.setRangeEnd(newAttribute.isFullRange() ? 0 : newAttribute.getRange()[1]);
		// the writer saves the record only when it is flagged
		spr.setFlagged(true);
		DocumentViewPane view = presentation.getDocumentViewPane();
		// Posted after the record has already been changed, with both snapshots handed to the
		// edit.
		view.postUndo(new ShowSetupEdit(view.getViewMode(), view.getCurrentEditor(), oldAttribute, newAttribute));
		presentation.setModified(true);
		// Always true: no input in this dialog is rejected.
		return true;
	}

	/**
	 * The set-up-show settings of a document: loop until Esc (flag 128 of the slide show record),
	 * show without animation (flag 2), the slide range (flag 4 with the first and last slide,
	 * 1-based), the pen colour and advancing by hand (flag 1 clear).
	 */
	public static class ShowSetupAttribute {

		private final boolean flagHigh;
		private final boolean flagTwo;
		private final boolean fullRange;
		/**
		 * getRange returns a copy, so the start and end array stays as it was constructed.
		 */
		private final int[] range;
		private final long propertyValue;
		private final boolean manualAdvance;

		public ShowSetupAttribute(boolean loop, boolean withoutAnimation, boolean fullRange, int start, int end,
				long penColor, boolean manual) {
			this.flagHigh = loop;
			this.flagTwo = withoutAnimation;
			this.fullRange = fullRange;
			this.range = new int[] { start, end };
			this.propertyValue = penColor;
			this.manualAdvance = manual;
		}

		public ShowSetupAttribute(ShapeProperties spr) {
			// The full range is the inverse of flag 4 in the record.
			this(spr.isFlagHigh(), spr.isFlagTwo(), !spr.isFlagFour(), spr.getRangeStart(), spr.getRangeEnd(),
					spr.getPropertyValue(), spr.isManualAdvance());
		}

		public boolean getFlagHigh() {
			return flagHigh;
		}

		public boolean getFlagTwo() {
			return flagTwo;
		}

		public boolean isFullRange() {
			return fullRange;
		}

		public int[] getRange() {
			return range.clone();
		}

		public long getPropertyValue() {
			return propertyValue;
		}

		public boolean isManualAdvance() {
			return manualAdvance;
		}
	}
}
