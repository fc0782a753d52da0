/*
 * Lets the print dialog pick a print service, see whether it can take jobs, and choose printing to
 * a file. setPrintServices fills the combo box and forces print to file when no service is known.
 * Each change of the combo box or the checkbox refreshes the status label. A combo change also
 * hands the new service to the dialog given to setDialog.
 */
package com.tf.show.print;

import com.tf.show.common.StringResources;
import com.tf.show.ui.dlg.PrintDlg;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/** The print dialog's choice of printer, its state, and "print to file". */
public class TFPrintPrinterPane extends JPanel implements ActionListener {

	private final JComboBox services = new JComboBox();
	private final JLabel status = new JLabel();
	private final JCheckBox toFile = new JCheckBox(StringResources.getDialogString("IDS_DLG_PRINT_PRINTTOFILE_LABLE"));
	private PrintDlg dialog;

	public TFPrintPrinterPane() {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(StringResources.getDialogString("IDS_DLG_PRINT_PRINTER")));
		// Lists services by their name instead of their toString; any other value is shown as it
		// is.
		services.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				return super.getListCellRendererComponent(list,
						value instanceof PrintService ? ((PrintService) value).getName() : value, index, selected, focus);
			}
		});
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		row.add(new JLabel(StringResources.getDialogString("IDS_DLG_PRINT_NAME")));
		row.add(services);
		row.add(status);
		add(row);
		add(toFile);
		services.addActionListener(this);
		toFile.addActionListener(this);
	}

	public void setDialog(PrintDlg dialog) {
		this.dialog = dialog;
	}

	/** Lists the services, selecting service; without any, only printing to a file is left. */
	public void setPrintServices(PrintService service, PrintService[] list) {
		services.removeAllItems();
		for (int i = 0; list != null && i < list.length; i++) {
			services.addItem(list[i]);
		}
		if (service != null) {
			// The default model of a JComboBox is a DefaultComboBoxModel, so the cast holds; a
			// service missing from the list is added so that it can still be selected.
			if (((javax.swing.DefaultComboBoxModel) services.getModel()).getIndexOf(service) < 0) {
				services.addItem(service);
			}
			services.setSelectedItem(service);
		}
		// With no items the box is disabled and print to file is checked and locked, so isReady
		// returns true and the status reads ready.
		boolean none = services.getItemCount() == 0;
		services.setEnabled(!none);
		toFile.setEnabled(!none);
		toFile.setSelected(none);
		updateStatus();
	}

	public PrintService getSelectedService() {
		return (PrintService) services.getSelectedItem();
	}

	public boolean isPrintToFile() {
		return toFile.isSelected();
	}

	/** Whether a file is chosen as the output or the selected printer accepts jobs. */
	public boolean isReady() {
		if (isPrintToFile()) {
			return true;
		}
		PrintService service = getSelectedService();
		// A service that does not report the attribute gives null and counts as ready; only an
		// explicit NOT_ACCEPTING_JOBS makes it not ready.
		return service != null && service.getAttribute(PrinterIsAcceptingJobs.class) != PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS;
	}

	public void actionPerformed(ActionEvent e) {
		updateStatus();
		// Checkbox events only refresh the status; only combo changes reach the dialog, and only
		// after setDialog was called.
		if (e.getSource() == services && dialog != null) {
			dialog.setPrintService(getSelectedService());
		}
	}

	private void updateStatus() {
		status.setText(isReady() ? StringResources.getDialogString("IDS_DLG_PRINT_READY")
				: StringResources.getDialogString("IDS_DLG_PRINT_NOT_READY"));
	}
}
