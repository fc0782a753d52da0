/*
 * Builds the handout settings as rows, each a label beside its field: slides per page, chosen from
 * 1, 2, 3, 4, 6 or 9, and header and footer text fields. initLayout resets them and takes the
 * header from the presentation given earlier to setPresentation. fillOptions copies only the
 * slides-per-page choice into the options map; header and footer are read through their getters.
 */
package com.tf.show.print;

import com.tf.show.Presentation;
import com.tf.show.common.StringResources;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The print dialog's handout settings: slides per page, header and footer. */
public class TFPrintHandoutsPane extends JPanel implements PrintConstants {

	private final JComboBox perPage = new JComboBox(new Integer[] { Integer.valueOf(1), Integer.valueOf(2),
			Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(6), Integer.valueOf(9) });
	private final JTextField header = new JTextField(14);
	private final JTextField footer = new JTextField(14);
	private Presentation presentation;

	public TFPrintHandoutsPane() {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_HANDOUTS")));
		row("IDS_DLG_PRINT_PER_PAGE", perPage);
		row("IDS_DLG_PRINT_HEADER", header);
		row("IDS_DLG_PRINT_FOOTER", footer);
	}

	private void row(String key, Component field) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		row.add(new JLabel(StringResources.getDialogString(key)));
		row.add(field);
		add(row);
	}

	public void setPresentation(Presentation presentation) {
		this.presentation = presentation;
	}

	/** Six slides a page; the header starts as the presentation's file name. */
	public void initLayout() {
		perPage.setSelectedItem(Integer.valueOf(6));
		// With no presentation, or one without a file name, the header starts empty.
		String name = presentation == null ? null : presentation.getFileName();
		header.setText(name == null ? "" : name);
		footer.setText("");
	}

	public String getHeader() {
		return header.getText();
	}

	public String getFooter() {
		return footer.getText();
	}

	public void fillOptions(HashMap options) {
		// Stores the selected Integer itself under SLIDES_PER_PAGE, the key and type the print
		// options map uses.
		options.put(SLIDES_PER_PAGE, perPage.getSelectedItem());
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Assumes every child is a row panel made by row(). Each label and field inside is enabled
		// or disabled along with the pane, which super.setEnabled alone does not do.
		for (int i = 0; i < getComponentCount(); i++) {
			Component[] row = ((JPanel) getComponent(i)).getComponents();
			for (int k = 0; k < row.length; k++) {
				row[k].setEnabled(enabled);
			}
		}
	}
}
