/*
 * Collects the number of copies (1 to 999, from a spinner) and whether to collate, and adds both
 * to a print request as Copies and SheetCollate. init resets the pane to one collated copy.
 * applyTo reads the same values as getCopies and isCollate.
 */
package com.tf.show.print;

import com.tf.show.common.StringResources;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.ParseException;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** The print dialog's number of copies and collation. */
public class TFPrintCopiesPane extends JPanel {

	private final JSpinner copies = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
	private final JCheckBox collate = new JCheckBox(StringResources.getDialogString("IDS_DLG_PRINT_COLLATE"));

	public TFPrintCopiesPane() {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_COPIES")));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		row.add(new JLabel(StringResources.getDialogString("IDS_DLG_PRINT_COPIES_NUMBER")));
		row.add(copies);
		add(row);
		add(collate);
	}

	public void init() {
		copies.setValue(Integer.valueOf(1));
		collate.setSelected(true);
	}

	public int getCopies() {
		try {
			// Commits text typed into the spinner's editor but not yet confirmed, so getValue
			// returns the number shown rather than the one before the edit.
			copies.commitEdit();
		} catch (ParseException e) {
			// the last valid value stays
		}
		return ((Number) copies.getValue()).intValue();
	}

	public boolean isCollate() {
		return collate.isSelected();
	}

	public void applyTo(PrintRequestAttributeSet set) {
		// Goes through getCopies, so pending spinner text is committed before the Copies attribute
		// is built.
		set.add(new Copies(getCopies()));
		set.add(isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
	}
}
