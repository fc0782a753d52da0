package com.tf.show.print;

import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.dlg.ShowDlg;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The print dialog's choice of slides: all, the current slide, or ranges such as "1-3, 5". The
 * numbers run from the first to the last number given to setPageRange, which stand for the first
 * and the last slide.
 */
public class TFPrintPageRangesPane extends JPanel implements ActionListener {

	private final JRadioButton all = new JRadioButton(StringResources.getDialogString("IDS_DLG_PRINT_RANGE_ALL"), true);
	private final JRadioButton current = new JRadioButton(StringResources.getDialogString("IDS_DLG_PRINT_RANGE_CURRENT"));
	private final JRadioButton ranges = new JRadioButton(StringResources.getDialogString("IDS_DLG_PRINT_RANGE_SLIDES"));
	private final JTextField text = new JTextField(10);
	private int min = 1, max = 1, currentIndex = -1;

	public TFPrintPageRangesPane() {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_RANGE")));
		ButtonGroup group = new ButtonGroup();
		group.add(all);
		group.add(current);
		group.add(ranges);
		add(all);
		add(current);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(ranges);
		row.add(text);
		add(row);
		all.addActionListener(this);
		current.addActionListener(this);
		ranges.addActionListener(this);
		text.setEnabled(false);
	}

	/** Sets the numbers of the first and the last slide, and finds the current slide. */
	public void setPageRange(int minPage, int maxPage) {
		min = minPage;
		max = Math.max(minPage, maxPage);
		currentIndex = -1;
		ShowDlg dialog = (ShowDlg) SwingUtilities.getAncestorOfClass(ShowDlg.class, this);
		if (dialog != null && dialog.getPresentation() != null) {
			DocumentViewPane pane = dialog.getPresentation().getDocumentViewPane();
			SlideShapeBase slide = pane.getCurrentObject();
			currentIndex = slide == null ? -1 : pane.getSelectionModel().indexOf(slide);
		}
		current.setEnabled(currentIndex >= 0);
		text.setText(min == max ? String.valueOf(min) : min + "-" + max);
		all.setSelected(true);
		text.setEnabled(false);
	}

	/** @throws NumberFormatException when the typed ranges are not valid */
	public boolean validateRanges() throws NumberFormatException {
		return getPageRanges().length > 0;
	}

	/** The chosen slides, as indexes from 0. @throws NumberFormatException for invalid ranges */
	public int[] getPageRanges() throws NumberFormatException {
		Vector list = getRangeList();
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			int[] r = (int[]) list.get(i);
			count += r[1] - r[0] + 1;
		}
		int[] pages = new int[count];
		count = 0;
		for (int i = 0; i < list.size(); i++) {
			int[] r = (int[]) list.get(i);
			for (int p = r[0]; p <= r[1]; p++) {
				pages[count++] = p - min;
			}
		}
		return pages;
	}

	/** The chosen ranges as int[] {first, last} slide numbers. @throws NumberFormatException for invalid ranges */
	public Vector getRangeList() throws NumberFormatException {
		Vector list = new Vector();
		if (all.isSelected()) {
			list.add(new int[] { min, max });
		} else if (current.isSelected()) {
			list.add(new int[] { min + currentIndex, min + currentIndex });
		} else {
			String[] parts = text.getText().trim().split("\\s*[,;]\\s*");
			for (int i = 0; i < parts.length; i++) {
				int dash = parts[i].indexOf('-', 1);
				int first = Integer.parseInt(dash < 0 ? parts[i] : parts[i].substring(0, dash).trim());
				int last = dash < 0 ? first : Integer.parseInt(parts[i].substring(dash + 1).trim());
				if (first < min || last > max || first > last) {
					throw new NumberFormatException(parts[i]);
				}
				list.add(new int[] { first, last });
			}
		}
		return list;
	}

	public void actionPerformed(ActionEvent e) {
		text.setEnabled(ranges.isSelected());
	}
}
