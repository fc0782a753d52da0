/*
 * Offers slides, handouts, notes pages and the outline in a combo box whose item positions match
 * VALUES, so the selected index maps straight to a print constant. Changing the choice tells the
 * dialog whether handout settings apply, and fillOptions stores the chosen constant under
 * PRINT_WHAT.
 */
package com.tf.show.print;

import com.tf.show.common.StringResources;
import com.tf.show.ui.dlg.PrintDlg;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** The print dialog's choice of slides, handouts, notes pages or the outline. */
public class TFPrintWhatPane extends JPanel implements PrintConstants, ActionListener {

	/**
	 * Must stay in the same order as the addItem calls in the constructor, since the combo index
	 * picks from this array.
	 */
	private static final int[] VALUES = { PRINT_SLIDES, PRINT_HANDOUTS, PRINT_NOTES, PRINT_OUTLINE };

	private final JComboBox what = new JComboBox();
	private PrintDlg dialog;

	public TFPrintWhatPane() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 4));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_WHAT")));
		what.addItem(StringResources.getDialogString("IDS_DLG_PRINT_WHAT_SLIDES"));
		what.addItem(StringResources.getDialogString("IDS_DLG_PRINT_WHAT_HANDOUTS"));
		what.addItem(StringResources.getDialogString("IDS_DLG_PRINT_WHAT_NOTES"));
		what.addItem(StringResources.getDialogString("IDS_DLG_PRINT_WHAT_OUTLINE"));
		add(what);
		what.addActionListener(this);
	}

	public void setDialog(PrintDlg dialog) {
		this.dialog = dialog;
	}

	public void init() {
		what.setSelectedIndex(0);
		// Called with a null event, which actionPerformed never reads, so the dialog's handout
		// state follows the reset to slides.
		actionPerformed(null);
	}

	public boolean isHandouts() {
		return VALUES[what.getSelectedIndex()] == PRINT_HANDOUTS;
	}

	public void fillOptions(HashMap options) {
		options.put(PRINT_WHAT, Integer.valueOf(VALUES[what.getSelectedIndex()]));
	}

	/** Handout settings apply only while handouts are chosen. */
	public void actionPerformed(ActionEvent e) {
		if (dialog != null) {
			dialog.setHandoutsEnabled(isHandouts());
		}
	}
}
