/*
 * Print dialog for a presentation: it gathers printer, page range, copies, media, colour,
 * what-to-print and handout settings from sub-panes, then starts printing through the document
 * view pane. Setup wires the panes to this dialog and clears the caller's attribute set; the
 * dialog then keeps and fills that same set. On Print, onOk validates the ranges, asks for a file
 * when printing to file, writes the attributes and an options map, and chooses handout or slide
 * printing. The printing flag gates getPrintService, which returns null until a print is under way
 * and again after a cancel.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.FileDialogs;
import com.tf.common.control.FileDialog;
import com.tf.common.filesystem.util.FileSystemUtils;
import com.tf.show.Presentation;
import com.tf.show.print.HeaderFooter;
import com.tf.show.print.PrintConstants;
import com.tf.show.print.TFPrintChromaticityPane;
import com.tf.show.print.TFPrintCopiesPane;
import com.tf.show.print.TFPrintHandoutsPane;
import com.tf.show.print.TFPrintMediaPane;
import com.tf.show.print.TFPrintPageRangesPane;
import com.tf.show.print.TFPrintPrinterPane;
import com.tf.show.print.TFPrintWhatPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class PrintDlg extends ShowDlg implements ActionListener, KeyListener{	
	/**
	 * Boolean constants used as the PRINT_PAGE_NUMBER option value.
	 */
	final boolean flagOn = true;
	final boolean flagOff = false;
	/** 인쇄, 취소 버즌
	 */  
	JButton printButton;
	JButton cancelButton;
	
	public JCheckBox pageNumberCheck;
	public JCheckBox advancedCheck;

	boolean printing;


	/**
	 * Option map refilled on each applyOptions call from the what-to-print pane, from the handouts
	 * pane when handouts are chosen, and from the page-number checkbox; getOptions returns it.
	 */
	HashMap options = new HashMap(10);
	/**
	 * The caller's attribute set, cleared in setupDialog and then written by the panes and by the
	 * print-to-file step.
	 */
	PrintRequestAttributeSet attributes;

	PrintRequestAttributeSet requestAttributes = new HashPrintRequestAttributeSet();

	TFPrintPrinterPane printerPane;
	TFPrintPageRangesPane pageRangesPane;
	TFPrintCopiesPane copiesPane;
	TFPrintMediaPane mediaPane;
	TFPrintChromaticityPane chromaticityPane;
	TFPrintWhatPane whatPane;
	TFPrintHandoutsPane handoutsPane;

	public PrintDlg(Presentation presentation, PrintRequestAttributeSet attributeSet, 
			DocFlavor flavor, PrintService service,  PrintService[] services,
			int minPage, int maxPage) throws Exception {

		super(presentation);

		// setupDialog dereferences the pane fields, so they must already have been looked up by
		// initComponents.
		setupDialog(attributeSet, flavor, service, services, minPage, maxPage);

		setDefaultButton(printButton);
	}


	protected void loadLayout() {
		loadDialogResource("com/tf/show/resources/PrintDlg.ui",
				"com.tf.show.resources.ShowDlgResource",
				getClass().getClassLoader());
	}


	protected void initComponents() {
		printerPane = (TFPrintPrinterPane) findComponent("IDC_DLG_PRINT_PRINTERPANE");
		pageRangesPane = (TFPrintPageRangesPane) findComponent("IDC_DLG_PRINT_PAGERANGESPANE");
		copiesPane = (TFPrintCopiesPane) findComponent("IDC_DLG_PRINT_COPIESPANE");
		mediaPane = (TFPrintMediaPane) findComponent("IDC_DLG_PRINT_MEDIAPANE");
		chromaticityPane = (TFPrintChromaticityPane) findComponent("IDC_DLG_PRINT_CHROMATICITYPANE");
		whatPane = (TFPrintWhatPane) findComponent("IDC_DLG_PRINT_PRINTWHATPANE");
		handoutsPane = (TFPrintHandoutsPane) findComponent("IDC_DLG_PRINT_HANDOUTSPANE");

		advancedCheck = (JCheckBox)findComponent("IDC_DLG_PRINT_ADVANCED");
		pageNumberCheck = (JCheckBox)findComponent("IDC_DLG_PRINT_NUMBER_CHECK");

		printButton = (JButton) findComponent("IDC_DLG_PRINT_PRINT_BTN");
		cancelButton = (JButton) findComponent("IDC_DLG_PRINT_CANCEL_BTN");
	}


	protected void setActionCommands() {
		printButton.setActionCommand("PRINT");
		cancelButton.setActionCommand("CANCEL");
	}


	protected void initDefaults() {
	}


	protected void addListeners() {
		printButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}


	private void setupDialog(PrintRequestAttributeSet attributeSet, 
			DocFlavor flavor, PrintService service, PrintService[] services,
			int minPage, int maxPage) throws Exception {

		// Both sets start empty, so only the attributes chosen in this dialog are sent.
		attributeSet.clear();
		requestAttributes.clear();

		attributes = attributeSet;
		// The printer and what-to-print panes receive this dialog reference; the media and colour
		// panes start from the service passed in.
		printerPane.setDialog(this);
		printerPane.setPrintServices(service, services);
		pageRangesPane.setPageRange(minPage, maxPage);
		copiesPane.init();
		mediaPane.setPrintService(service);
		chromaticityPane.setPrintService(service);

		whatPane.setDialog(this); 
		whatPane.init();
		handoutsPane.setPresentation(getPresentation());
		handoutsPane.initLayout();

		// "print page number" is checked by default.
		pageNumberCheck.setSelected(true);
	}

	/**
	 * Keeps the media and colour choices in step with a newly chosen printer; the printer pane
	 * itself is not changed here.
	 */
	public void setPrintService(PrintService service) {
		mediaPane.setPrintService(service);
		chromaticityPane.setPrintService(service);
	}

	public boolean applyOptions(PrintRequestAttributeSet attributeSet) throws NumberFormatException  {

		// Attributes are written even when the range check fails; the false result is only passed
		// back so the caller can stop.
		boolean flag = applySettings(attributeSet);

		// Clearing first keeps repeated calls, such as the one in selectPrintFile followed by the
		// one in onOk, from leaving stale handout entries.
		options.clear(); 

		whatPane.fillOptions(options);

		if (whatPane.isHandouts()) {
			handoutsPane.fillOptions(options);
		}

		if(pageNumberCheck.isSelected()){
			options.put("PRINT_PAGE_NUMBER",new Boolean(flagOn));
		}else{
			options.put("PRINT_PAGE_NUMBER",new Boolean(flagOff));
		}

		return flag;
	}



	private boolean applySettings(PrintRequestAttributeSet attributeSet) {
		boolean flag;
		flag = pageRangesPane.validateRanges();

		copiesPane.applyTo(attributeSet);
		mediaPane.applyTo(attributeSet);
		chromaticityPane.applyTo(printerPane.getSelectedService(), attributeSet);

		return flag;
	}

	/**
	 * Print closes the dialog only if onOk succeeds; Cancel clears printing so that
	 * getPrintService yields null, then closes the dialog.
	 */
	public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();
		Object cmd = null;
		if (command.equals("PRINT")) {
			if (onOk()) {
				this.setVisible(false);
				this.dispose();
			}
			return;
		} else if (command.equals("CANCEL")) {
			printing = false;
			this.setVisible(false);
			this.dispose();
		}
	}

	public boolean onOk() { 
		// This must be set before getPrintService is used, because that returns null otherwise.
		// Cancelling the file chooser in selectPrintFile sets it back to false, and the dialog
		// then stays open.
		printing = true;
		// Any destination from an earlier attempt is dropped; only the print-to-file path adds one
		// back.
		attributes.remove(Destination.class);

		if (printerPane.isPrintToFile()) {
			selectPrintFile(attributes);
			if (!printing)
				return false;
		}

		boolean ok = true;
		try {
			ok = applyOptions(attributes);
			if (ok == false)    // page range error
				return ok;
			// The dialog is hidden only once the ranges are valid, so on a range error it stays
			// open for correction.
			setVisible(false);
			
			
			int copies = copiesPane.getCopies();
			boolean collate = copiesPane.isCollate();
			boolean isHandouts = whatPane.isHandouts();
			boolean isPrinterPageNumber = pageNumberCheck.isSelected();
			
			// Handouts print with the pane's header and footer and no page numbers; slides print
			// with the checkbox's page-number choice and no header or footer.
			if (isHandouts) {
				HeaderFooter headerFooter = new HeaderFooter();
				headerFooter.set(HeaderFooter.HEADER, handoutsPane.getHeader());
				headerFooter.set(HeaderFooter.FOOTER, handoutsPane.getFooter());
				this.getPresentation().getDocumentViewPane().printPages( PrintConstants.PRINT_HANDOUTS, getPrintService(), attributes, getPageRanges(), false, 
						headerFooter, copies, collate, advancedCheck.isSelected());
			} else {
				this.getPresentation().getDocumentViewPane().printPages( PrintConstants.PRINT_SLIDES, getPrintService(), attributes, getPageRanges(), 
						isPrinterPageNumber, null, copies, collate, advancedCheck.isSelected());
			}

		} catch (NumberFormatException e) {
			// A malformed range reported by applyOptions shows a warning and keeps the dialog open
			// by returning false.
			JOptionPane.showMessageDialog(this, getString("IDS_DLG_PRINT_RANGE_ERROR"), 
					getString("IDS_DLG_PRINT_TITLE"), JOptionPane.WARNING_MESSAGE);
			ok = false;
		}
		return ok;
	}


	private void selectPrintFile(PrintRequestAttributeSet attributeSet) {	    
		// Opens a file chooser in the working directory, with printer files (prn) as the first
		// filter and all files as the second.
		FileDialog fc = FileDialogs.createFileDialog(this, getString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"), 1);
		File file = new File(".");
		fc.setFilterTypes(new String[][]
		            {
					{getString("IDS_DLG_PRINT_PRINTER_FILE"), "prn"},
					{getString("IDS_DLG_PRINT_ALL_FILE"), "*"},
		            }, 0);
		FileSystemUtils.initialize();

		fc.setInitialDirectory(file.getAbsolutePath());

		try {
			// Options are applied before the chooser opens, so a bad page range is reported
			// without asking for a file.
			applyOptions(attributeSet);

			fc.setVisible(true); 
			String fileName = fc.getFile(); 
			String filePath = fc.getDirectory()+fileName; 
			// A chosen name becomes a file URI destination; a cancelled chooser returns null and
			// clears printing, which makes onOk stop.
			if (fileName != null ) { 
				attributeSet.add(new Destination(new File(filePath).toURI()));
			}
			else if(fileName == null ){
				printing = false;
			}
		} catch (NumberFormatException e) {
			printing = false;
			JOptionPane.showMessageDialog(this, getString("IDS_DLG_PRINT_RANGE_ERROR"), 
					getString("IDS_DLG_PRINT_TITLE"), JOptionPane.WARNING_MESSAGE);	    
		}
	}

	public PrintService getPrintService() {

		// Returns null until onOk sets printing, so callers get no service from a dialog that was
		// not confirmed or was cancelled.
		if (printing) {
			return printerPane.getSelectedService();
		}
		return null;
	}

	public HashMap getOptions() {
		return options;
	}

	public void setHandoutsEnabled(boolean enabled) { 
		handoutsPane.setEnabled(enabled);
	}

	public int[] getPageRanges() {
		return pageRangesPane.getPageRanges();
	}

	public PrintRequestAttributeSet getRequestAttributes() {
		return requestAttributes;
	}

	public boolean isPrinterReady() {
		return printerPane.isReady();
	}
	
	public Vector getPageRangeList() {
		return pageRangesPane.getRangeList();
	}

	/*
	 * 고급 인쇄 창을 쓸 것인지 아닌 지를 판단한다.
	 */
	public boolean isAdvanced() {
		return advancedCheck.isSelected();
	}
}
