/*
 * Fills a combo box with the paper sizes a print service supports, or with a fixed standard list
 * when there is no service, and puts the chosen size into a print request. Each entry shows its
 * name and its size in millimetres. setPrintService rebuilds the list for each service and keeps
 * the earlier choice where the new list still has it. applyTo adds the selection as the request's
 * Media.
 */
package com.tf.show.print;

import com.tf.show.common.StringResources;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/** The print dialog's paper size: the sizes the print service offers. */
public class TFPrintMediaPane extends JPanel {

	/** Offered when there is no print service (printing to a file). */
	private static final MediaSizeName[] STANDARD = { MediaSizeName.ISO_A3, MediaSizeName.ISO_A4, MediaSizeName.ISO_A5,
			MediaSizeName.ISO_B5, MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL, MediaSizeName.EXECUTIVE };

	private final JComboBox sizes = new JComboBox();

	public TFPrintMediaPane() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 4));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_PAPER")));
		sizes.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				// Only MediaSizeName values with a known MediaSize are ever added, so size is not
				// null here. A null value, as in an empty combo, fails the instanceof test.
				if (value instanceof MediaSizeName) {
					MediaSize size = MediaSize.getMediaSizeForName((MediaSizeName) value);
					value = value + " (" + Math.round(size.getX(MediaSize.MM)) + " x " + Math.round(size.getY(MediaSize.MM)) + " mm)";
				}
				return super.getListCellRendererComponent(list, value, index, selected, focus);
			}
		});
		add(new JLabel(StringResources.getDialogString("IDS_DLG_PRINT_PAPER_SIZE")));
		add(sizes);
	}

	/** Lists the paper sizes of the service, keeping the chosen one where it can. */
	public void setPrintService(PrintService service) {
		Object chosen = sizes.getSelectedItem();
		// The service's supported values may be null. Of those it gives, only named sizes with a
		// known MediaSize are kept below, so trays and other Media values are skipped.
		Object[] values = service == null ? null : (Object[]) service.getSupportedAttributeValues(Media.class, null, null);
		if (values == null) {
			values = STANDARD;
		}
		sizes.removeAllItems();
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof MediaSizeName && MediaSize.getMediaSizeForName((MediaSizeName) values[i]) != null) {
				sizes.addItem(values[i]);
			}
		}
		Object preferred = service == null ? null : service.getDefaultAttributeValue(Media.class);
		if (preferred == null) {
			String country = Locale.getDefault().getCountry();
			// With no default from the service, Letter is preferred in the US and Canada and A4
			// elsewhere.
			preferred = "US".equals(country) || "CA".equals(country) ? MediaSizeName.NA_LETTER : MediaSizeName.ISO_A4;
		}
		sizes.setSelectedItem(chosen);
		// Adding items selects the first one. setSelectedItem leaves the selection as it is for an
		// item not in the list, so a missing earlier choice leaves that first item selected, and
		// the preferred size is then tried.
		if (chosen == null || sizes.getSelectedItem() != chosen) {
			sizes.setSelectedItem(preferred);
		}
	}

	public void applyTo(PrintRequestAttributeSet set) {
		if (sizes.getSelectedItem() != null) {
			set.add((MediaSizeName) sizes.getSelectedItem());
		}
	}
}
