// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;

/** The print settings dialog of the print services. */
public class PrintDialog {

	/** Keys of the answer: the PrintService, the PrintRequestAttributeSet, and Integers. */
	public static final String SERVICE = "service", ATTRIBUTES = "attributes", COPIES = "copies",
			FROM_PAGE = "fromPage", TO_PAGE = "toPage";

	/**
	 * Lets the user choose a printer and settings for pages 1 to pageLimit - 1. Answers the
	 * settings, or null when the user cancels or there is no print service.
	 */
	public static HashMap<String, Object> showDialog(Component owner, int pageLimit) {
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
		if (services.length == 0) {
			return null;
		}
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		int last = Math.max(1, pageLimit - 1);
		attributes.add(new PageRanges(1, last));
		GraphicsConfiguration gc = owner != null ? owner.getGraphicsConfiguration() : null;
		Point p = owner != null && owner.isShowing() ? owner.getLocationOnScreen() : new Point(100, 100);
		service = ServiceUI.printDialog(gc, p.x + 50, p.y + 50, services, service != null ? service : services[0],
				flavor, attributes);
		if (service == null) {
			return null;
		}
		HashMap<String, Object> settings = new HashMap<String, Object>();
		settings.put(SERVICE, service);
		settings.put(ATTRIBUTES, attributes);
		Copies copies = (Copies) attributes.get(Copies.class);
		settings.put(COPIES, Integer.valueOf(copies != null ? copies.getValue() : 1));
		PageRanges ranges = (PageRanges) attributes.get(PageRanges.class);
		int[][] members = ranges != null ? ranges.getMembers() : new int[][] { { 1, last } };
		settings.put(FROM_PAGE, Integer.valueOf(members[0][0]));
		settings.put(TO_PAGE, Integer.valueOf(Math.min(last, members[members.length - 1][1])));
		return settings;
	}
}
