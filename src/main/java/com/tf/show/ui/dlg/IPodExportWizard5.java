/*
 * Final step of the same export wizard: a read-only, word-wrapped text area shows a resource
 * message with the output directory filled in, and the single button calls the owning
 * IPodExportDlg's finishExport. The constructor runs the same fixed sequence as the other wizard
 * panels: layout first, then lookups, setup, text and listeners. resetText clears the area before
 * running initValues again, because initValues only appends.
 */
package com.tf.show.ui.dlg;

import com.tf.common.dlgs.WizardPanel;
import com.tf.show.common.StringResources;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Wizard panel for IPodExportDlg's step 5
 */
public class IPodExportWizard5 extends WizardPanel {
    /**
     * UI Components
     */
    private JScrollPane scrollPane;
    private JTextArea textArea;
    private JButton button;
    
    /**
     * Keep the reference to IPodExportDlg for further usage.
     * E.g. the button calls its "finishExport()"
     */
    private IPodExportDlg exportDlg;

    public IPodExportWizard5(IPodExportDlg exportDlg) {
        this.exportDlg = exportDlg;

        loadLayout();
        findComponents();
        setupComponents();
        initValues();
        addListeners();
    }
    
    protected void loadLayout() {
        loadDialogResource("com/tf/show/resources/IPodExportWizard5.ui",
                "com.tf.show.resources.ShowDlgResource",
                getClass().getClassLoader());
    }
    
    protected void findComponents() {
        scrollPane = (JScrollPane)findComponent("IDC_DLG_IPODEXPORT_SCROLL");
        textArea = (JTextArea)findComponent("IDC_DLG_IPODEXPORT_TEXTAREA");
        button = (JButton)findComponent("IDC_DLG_IPODEXPORT_BUTTON");
    }
    
    protected void setupComponents() {
        // Both scroll bars are switched off and the border removed, so long lines wrap at word
        // boundaries inside the area instead of scrolling.
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(textArea);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        // Uses the dialog's background colour, so the read-only area blends with the panel.
        textArea.setBackground(exportDlg.getBackground());
        Font font = textArea.getFont().deriveFont(11.0f);
        textArea.setFont(font);
    }
    
    protected void initValues() {
        String msg = getString("IDS_DLG_DES_STEP5");
        String dir = exportDlg.getOutputDirectory();
        // drop the last character of the directory
        dir = dir.substring(0, dir.length() - 1);
        // The shortened directory replaces the macro in the IDS_DLG_DES_STEP5 message; append adds
        // to any text already present, which is why resetText empties the area first.
        msg = StringResources.expandMacros(msg, dir);
        textArea.append(msg);
    }
    
    public void resetText() {
        textArea.setText("");
        initValues();
    }
    
    protected void addListeners() {
        button.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                exportDlg.finishExport();
            }
        });
    }
    
    /**
     * Exposes the button to callers outside the panel.
     */
    public JButton getButton() {
        return button;
    }
}
