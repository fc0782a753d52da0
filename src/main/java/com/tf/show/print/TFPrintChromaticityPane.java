/*
 * Offers a colour or greyscale choice as two grouped radio buttons and writes it into a print
 * request's attribute set. setPrintService disables colour and selects grey where the service
 * cannot print colour. applyTo checks the service again, so colour is requested only where it is
 * supported.
 */
package com.tf.show.print;

import com.tf.show.common.StringResources;

import java.awt.FlowLayout;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.ColorSupported;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** The print dialog's choice of colour or greyscale. */
public class TFPrintChromaticityPane extends JPanel {

	private final JRadioButton color = new JRadioButton(StringResources.getDialogString("IDS_DLG_PRINT_COLOR"), true);
	private final JRadioButton grey = new JRadioButton(StringResources.getDialogString("IDS_DLG_PRINT_GRAY"));

	public TFPrintChromaticityPane() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_CHROMATICITY")));
		ButtonGroup group = new ButtonGroup();
		group.add(color);
		group.add(grey);
		add(color);
		add(grey);
	}

	/** Offers colour only where the service (none: a PostScript file) prints in colour. */
	public void setPrintService(PrintService service) {
		boolean colour = printsColour(service);
		color.setEnabled(colour);
		if (!colour) {
			grey.setSelected(true);
		}
	}

	public void applyTo(PrintService service, PrintRequestAttributeSet set) {
		// The service is checked again, so a colour selection made for another service still gives
		// MONOCHROME where this service lacks colour.
		set.add(color.isSelected() && printsColour(service) ? Chromaticity.COLOR : Chromaticity.MONOCHROME);
	}

	private static boolean printsColour(PrintService service) {
		if (service == null) {
			return true;
		}
		if (service.isAttributeCategorySupported(Chromaticity.class)) {
			return service.isAttributeValueSupported(Chromaticity.COLOR, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
		}
		// Without a Chromaticity category this falls back to ColorSupported. A missing attribute
		// counts as colour, since only NOT_SUPPORTED rules it out.
		return service.getAttribute(ColorSupported.class) != ColorSupported.NOT_SUPPORTED;
	}
}
