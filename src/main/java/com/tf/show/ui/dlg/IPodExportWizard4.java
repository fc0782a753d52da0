/*
 * A progress step for an export wizard: it builds its controls from a .ui resource, shows a label
 * and a progress bar, and hands its cancel button to the owning IPodExportDlg. The owner reports
 * progress through setProgressMaximum and setProgressValue, which pass straight to the bar, so the
 * maximum should be set before values arrive.
 */
package com.tf.show.ui.dlg;

import com.tf.common.dlgs.WizardPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Wizard panel for IPodExportDlg's step 4
 */
public class IPodExportWizard4 extends WizardPanel {
    /**
     * UI Components
     */
    private JProgressBar progressBar;
    private JLabel label;
    private JButton cancelButton;
    
    /**
     * Keep reference for further purposes.
     * E.g. Cancel button: called when the cancel button is clicked
     */
    private IPodExportDlg exportDlg;
    
    public IPodExportWizard4(IPodExportDlg exportDlg) {
        this.exportDlg = exportDlg;

        // The order matters: findComponents looks controls up by id in the layout loadLayout
        // loads, and setupComponents and addListeners use the fields findComponents fills.
        loadLayout();
        findComponents();
        setupComponents();
        initValues();
        addListeners();
    }
    
    protected void loadLayout() {
        loadDialogResource("com/tf/show/resources/IPodExportWizard4.ui",
                "com.tf.show.resources.ShowDlgResource",
                getClass().getClassLoader());
    }
    
    protected void findComponents() {
        progressBar = (JProgressBar)findComponent("IDC_DLG_IPODEXPORT_PRGOGRESSBAR");
        label = (JLabel)findComponent("IDC_DLG_IPODEXPORT_LABEL");
        cancelButton = (JButton)findComponent("IDC_DLG_IPODEXPORT_CANCEL");
    }
    
    protected void setupComponents() {
        // deriveFont copies the label's current font at 11 points, so its family and style are
        // kept.
        Font font = label.getFont().deriveFont(11.0f);
        label.setFont(font);
    }
    
    protected void initValues() {
    }
    
    protected void addListeners() {
        cancelButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Cancelling is left to the dialog; this panel keeps no export state of its own.
                exportDlg.cancelExport();
            }
        });
    }
    
    /**
     * Set the progress max value
     * @param max
     */
    public void setProgressMaximum(int max) {
        progressBar.setMaximum(max);
    }
    
    /**
     * Update the progress
     * @param value
     */
    public void setProgressValue(int value) {
        progressBar.setValue(value);
    }
}
