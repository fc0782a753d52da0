package com.tf.show.ui.dlg;

import com.tf.common.dlgs.rb;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Panel that shows the description text of a step of the iPod Export dialog.
 *
 */
public class IPodExportWizard1 extends rb {

    //------------------------------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------------------------------
    private JScrollPane scrollPane;
    private JTextArea textArea;
    private IPodExportDlg dialog;

    /**
     * Selects the description resource "IDS_DLG_DES_STEP" + stepNumber. The dialog uses 1 and 2.
     */
    private int stepNumber;

    /**
     * Constructor.
     * 
     * @param dialog the owning dialog
     * @param stepNumber the step whose description is shown
     */
    public IPodExportWizard1(final IPodExportDlg dialog, final int stepNumber) {
        // Save a reference to the dialog
        this.dialog = dialog;
        this.stepNumber = stepNumber;

        // Load resources
        loadResource();

        // Components must be bound before setupTextArea and fillDescription use them.
        bindComponents();
        setupTextArea();
        fillDescription();

        // Process components
        onShow();

    }

    /**
     * Load the resources.
     */
    protected void loadResource() {
        // Load our resource
        loadDialogResource("com/tf/show/resources/IPodExportWizard1.ui", "com.tf.show.resources.ShowDlgResource", getClass()
                .getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindComponents() {
        scrollPane = (JScrollPane) findComponent("IDC_DLG_IPODEXPORT_SCROLL");
        textArea = (JTextArea) findComponent("IDC_DLG_IPODEXPORT_TEXTAREA");
    }

    /**
     * Setup the text area.
     */
    protected void setupTextArea() {
        // With both scroll bars off and no border, the area reads as a plain label. Wrapped text
        // that is too long is cut off, not scrolled.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(textArea);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        // The background is copied once at construction.
        textArea.setBackground(dialog.getBackground());

        // Set 11pt font
        Font font = textArea.getFont().deriveFont(11f);
        textArea.setFont(font);
    }

    /**
     * Show the specified description in the text area.
     */
    protected void fillDescription() {
        String resKey = "IDS_DLG_DES_STEP" + stepNumber;
        String description = getString(resKey);
        // Appends rather than replaces, so calling this a second time would repeat the text.
        textArea.append(description);
    }

    /**
     * Called last during construction; nothing to do here.
     */
    protected void onShow() {
    }

}
