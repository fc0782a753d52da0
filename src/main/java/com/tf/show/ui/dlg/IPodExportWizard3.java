/*
 * Shows a description plus two radio groups that pick the image format (JPEG or PNG) and one of
 * four output sizes for the export dialog's step 3. The constructor loads the .ui resource, binds
 * components by id, sets their fonts, fills the text and preselects JPEG and medium size, and that
 * order matters because setupTextArea styles components bindComponents looked up. The dialog reads
 * the choice through getFormat and getSizeIndex when Next is pressed on step 3.
 */
package com.tf.show.ui.dlg;

import com.tf.common.dlgs.rb;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Panel to select format and size of images.
 *
 */
@SuppressWarnings("serial")
public class IPodExportWizard3 extends rb {

    //------------------------------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------------------------------
    private JScrollPane scrollPane;
    private JTextArea textArea;
    private JSeparator separator;

    private JLabel formatLabel;
    private JLabel sizeLabel;

    private JRadioButton jpgButton;
    private JRadioButton pngButton;

    private JRadioButton size1Button;
    private JRadioButton size2Button;
    private JRadioButton size3Button;
    private JRadioButton size4Button;

    /**
     * The groups make each choice exclusive, so each getter can test buttons one at a time.
     */
    private ButtonGroup formatGroup;
    private ButtonGroup sizeGroup;

    /**
     * Used here only for its background colour, which the text area copies.
     */
    private IPodExportDlg dialog;

    /**
     * Constructor.
     * 
     * @param dialog the owning dialog
     */
    public IPodExportWizard3(final IPodExportDlg dialog) {
        // Save a reference to the dialog
        this.dialog = dialog;

        // Load resources
        loadResource();

        // Bind components
        bindComponents();

        // Setup the text area
        setupTextArea();

        // Set the text of the text area to the specified description
        fillDescription();

        // Process components
        onShow();
    }

    /**
     * Load the resources.
     */
    protected void loadResource() {
        // Load our resource
        loadDialogResource("com/tf/show/resources/IPodExportWizard3.ui", "com.tf.show.resources.ShowDlgResource", getClass()
                .getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindComponents() {
        scrollPane = (JScrollPane) findComponent("IDC_DLG_IPODEXPORT_SCROLL");
        textArea = (JTextArea) findComponent("IDC_DLG_IPODEXPORT_TEXTAREA");
        separator = (JSeparator) findComponent("IDC_DLG_IPODEXPORT_SEPARATOR");
        // Turned vertical after lookup, whatever orientation the resource gives it.
        separator.setOrientation(SwingConstants.VERTICAL);

        formatLabel = (JLabel) findComponent("IDC_DLG_IPODEXPORT_FORMATLABEL");
        sizeLabel = (JLabel) findComponent("IDC_DLG_IPODEXPORT_SIZELABEL");

        // One 100x20 preferred size shared by all six radio buttons keeps the two groups aligned.
        Dimension size = new Dimension(100, 20);

        // Set JPEG and PNG selection panel
        formatGroup = new ButtonGroup();
        jpgButton = (JRadioButton) findComponent("IDC_DLG_IPODEXPORT_JPG");
        pngButton = (JRadioButton) findComponent("IDC_DLG_IPODEXPORT_PNG");

        jpgButton.setPreferredSize(size);
        pngButton.setPreferredSize(size);

        // Add to button group
        formatGroup.add(jpgButton);
        formatGroup.add(pngButton);

        // Set size selection panel
        sizeGroup = new ButtonGroup();
        size1Button = (JRadioButton) findComponent("IDC_DLG_IPODEXPORT_SIZE1");
        size2Button = (JRadioButton) findComponent("IDC_DLG_IPODEXPORT_SIZE2");
        size3Button = (JRadioButton) findComponent("IDC_DLG_IPODEXPORT_SIZE3");
        size4Button = (JRadioButton) findComponent("IDC_DLG_IPODEXPORT_SIZE4");

        size1Button.setPreferredSize(size);
        size2Button.setPreferredSize(size);
        size3Button.setPreferredSize(size);
        size4Button.setPreferredSize(size);

        // Add to button group
        sizeGroup.add(size1Button);
        sizeGroup.add(size2Button);
        sizeGroup.add(size3Button);
        sizeGroup.add(size4Button);
    }

    /**
     * Setup the text area.
     */
    protected void setupTextArea() {
        // With both scroll bars off the description must fit the pane; word wrapping keeps it
        // inside the width.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().add(textArea);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setBackground(dialog.getBackground());

        // Set 11pt font
        Font font = textArea.getFont().deriveFont(11f);
        textArea.setFont(font);
        formatLabel.setFont(font);
        sizeLabel.setFont(font);
        jpgButton.setFont(font);
        pngButton.setFont(font);
        size1Button.setFont(font);
        size2Button.setFont(font);
        size3Button.setFont(font);
        size4Button.setFont(font);
    }

    /**
     * Show the specified description in the text area.
     */
    protected void fillDescription() {
        // Fixed to step 3, unlike the shared description pane that builds its key from a step
        // number.
        String resKey = "IDS_DLG_DES_STEP3";
        String description = getString(resKey);
        textArea.append(description);

        // Default settings, JPG and medium size
        jpgButton.setSelected(true);
        size2Button.setSelected(true);
    }

    /**
     * Called last during construction; nothing to do here.
     */
    protected void onShow() {
    }

    public int getFormat() {
        // Returns 1 unless PNG is selected; the dialog treats any value other than FORMAT_PNG (4)
        // as JPEG when naming files.
        int format = 1;
        if (pngButton.isSelected()) {
            format = IPodExportDlg.FORMAT_PNG;
        }

        return format;
    }

    public int getSizeIndex() {
        // SIZE_SMALL is returned when the first size button, or no size button, is selected.
        int sizeIndex = IPodExportDlg.SIZE_SMALL;
        if (size2Button.isSelected()) {
            sizeIndex = IPodExportDlg.SIZE_MEDIUM;
        } else if (size3Button.isSelected()) {
            sizeIndex = IPodExportDlg.SIZE_LARGE;
        } else if (size4Button.isSelected()) {
            sizeIndex = IPodExportDlg.SIZE_XLARGE;
        }

        return sizeIndex;
    }
}
