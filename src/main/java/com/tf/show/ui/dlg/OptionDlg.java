/*
 * Options dialog that mirrors the presentation's AppSettings. initDefaults copies the settings
 * into check boxes, an auto-save interval spinner, a default folder field and two combos, and onOk
 * writes them back. The auto-save check box and the spinner keep each other in step through an
 * item listener and a spin listener, with regularValue holding the last accepted interval. The two
 * combos show resource strings chosen by index: getColorName and getSizeName map an index to text,
 * and parseColorIndex and parseSizeIndex map text back by comparing against those same strings.
 */
package com.tf.show.ui.dlg;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.control.TFSpinControl;
import com.tf.common.control.event.SpinEvent;
import com.tf.common.control.event.SpinListener;
import com.tf.common.manager.AppManager;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.io.XFile;
import com.tf.show.Presentation;
import com.tf.show.common.AppSettings;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Show Commons Implementation for OptionsDlg.
 */
public class OptionDlg extends ShowDefaultDlg implements ItemListener {

    private JCheckBox startupTaskCheck, slideLayoutCheck, statusBarCheck, saveInternalCheck;

    private TFSpinControl regularSpin;

    private JTextField defaultPathField;

    String defaultText = "";

    private JComboBox appearColorCombo, screenSizeCombo;

    /**
     * Combo indices captured by initDefaults; onOk writes a web setting only when its combo's
     * index differs from these.
     */
    private int colorIndex, sizeIndex;

    /**
     * Last accepted auto-save interval, put back into the spinner whenever the check box is turned
     * on.
     */
    private int regularValue;

    public OptionDlg(Presentation presentation) {
        super(presentation);

        setupContainer(this);
    }

    /**
     * Load the layout (.ui)
     */
    protected void loadLayout() {
        loadDialogResource("com/tf/show/resources/OptionsDlg.ui", "com.tf.show.resources.ShowDlgResource",
                getClass().getClassLoader());
    }

    /**
     * Find the components related to this dialog
     */
    protected void initComponents() {
        JTabbedPane tabbedPane = (JTabbedPane) findComponent("IDC_OPTIONS_TABPANEL");

        startupTaskCheck = (JCheckBox) findComponent("IDC_DLG_OPTIONS_STARTUPTASKPANE");
        slideLayoutCheck = (JCheckBox) findComponent("IDC_DLG_OPTIONS_SLIDELAYOUT");
        statusBarCheck = (JCheckBox) findComponent("IDC_DLG_OPTIONS_STATUSBAR");
        saveInternalCheck = (JCheckBox) findComponent("IDC_DLG_OPTIONS_SAVEINTERNAL");

        regularSpin = (TFSpinControl) findComponent("IDC_DLG_OPTIONS_ARREGULAR");

        defaultPathField = (JTextField) findComponent("IDC_OPTION_DEFAULT_TXT");

        appearColorCombo = (JComboBox) findComponent("IDC_DLG_OPTIONS_APPEARCOLOR");
        screenSizeCombo = (JComboBox) findComponent("IDC_DLG_OPTIONS_SCREENSIZE");
    }

    /**
     * Initialize various stuffs.
     */
    protected void setActionCommands() {
        /* Regular value */
        SpinnerNumberModel spinModel2 = new SpinnerNumberModel(0, 0, 120, 1);
        // The interval model allows whole numbers 0 to 120, but the spin listener treats anything
        // below 1 as turning auto-save off.
        SpinnerUtil.setFractionDigits(regularSpin, 0, true);
        SpinnerUtil.setModel(regularSpin, spinModel2);

        // Items are added in index order, so a combo position equals the index getColorName was
        // given.
        appearColorCombo.addItem(getColorName(0));
        appearColorCombo.addItem(getColorName(1));
        appearColorCombo.addItem(getColorName(2));
        appearColorCombo.addItem(getColorName(3));
        appearColorCombo.addItem(getColorName(4));

        // Ten size names, indices 0 to 9, added in the same order.
        screenSizeCombo.addItem(getSizeName(0));
        screenSizeCombo.addItem(getSizeName(1));
        screenSizeCombo.addItem(getSizeName(2));
        screenSizeCombo.addItem(getSizeName(3));
        screenSizeCombo.addItem(getSizeName(4));
        screenSizeCombo.addItem(getSizeName(5));
        screenSizeCombo.addItem(getSizeName(6));
        screenSizeCombo.addItem(getSizeName(7));
        screenSizeCombo.addItem(getSizeName(8));
        screenSizeCombo.addItem(getSizeName(9));

        // Disable the AutoSaving and default working directory text field
        // in restricted mode.
        if (AppManager.isRestrictedMode()) {
            // Only these three controls are disabled; onOk still reads and stores their values.
            saveInternalCheck.setEnabled(false);
            regularSpin.setEnabled(false);
            defaultPathField.setEnabled(false);
        }
    }

    /**
     * Loads the current settings into the controls.
     */
    protected void initDefaults() {
        AppSettings showSettings = getPresentation().getSettings();

        startupTaskCheck.setSelected(showSettings.isTaskPaneVisible());
        slideLayoutCheck.setSelected(showSettings.isSlideLayoutVisible());
        statusBarCheck.setSelected(showSettings.isStatusVisible());

        saveInternalCheck.setSelected(showSettings.isAutoSave());
        // The stored interval is kept even when auto-save is off, so turning the check box on
        // later shows it again.
        regularValue = showSettings.getAutoSaveInterval();

        if (saveInternalCheck.isSelected()) {
            regularSpin.setDoubleValue(regularValue);
        } else {
            regularSpin.setBlank(true);
        }

        defaultPathField.setText(showSettings.getDefaultWorkDir());

        // Selection is by display text, found through getColorName and getSizeName with the stored
        // indices.
        appearColorCombo.setSelectedItem(getColorName(showSettings
                .getWebColor()));
        screenSizeCombo.setSelectedItem(getSizeName(showSettings
                .getWebScreenSize()));

        // Captured after the initial selection, so isComboChanged later reports only changes made
        // by the user.
        colorIndex = appearColorCombo.getSelectedIndex();
        sizeIndex = screenSizeCombo.getSelectedIndex();
    }

    /**
     * Add the listeners for spinner
     */
    protected void addListeners() {
        saveInternalCheck.addItemListener(this);
        regularSpin.addSpinListener(new SpinListener() {
            // Any value under 1 turns auto-save off: the spinner is blanked, the remembered
            // interval becomes 1 and the check box is cleared. A value of 1 or more, e.g. 10.0, is
            // stored as 10 and turns auto-save on.
            public void onSpinnerChanged(SpinEvent spinEvent) {
                if (regularSpin.getDoubleValue() < 1) {
                    regularValue = 1;
                    regularSpin.setBlank(true);
                    // When the check box's state actually changes, itemStateChanged fires and
                    // blanks or refills the spinner to match.
                    saveInternalCheck.setSelected(false);
                } else {
                    regularValue = (int) regularSpin.getDoubleValue();
                    saveInternalCheck.setSelected(true);
                }
            }
        });
    }

    /**
     * Keeps the spinner in step with the check box: checked shows regularValue, unchecked blanks
     * the field.
     */
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource().equals(saveInternalCheck)) {
            if (saveInternalCheck.isSelected()) {
                regularSpin.setDoubleValue(regularValue);
            } else {
                regularSpin.setBlank(true);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }

    public boolean onOk() {
        boolean isChanged = true;

        AppSettings showSettings = getPresentation().getSettings();
        int viewType = 0;

        showSettings.setTaskPaneVisible(startupTaskCheck.isSelected());

        // Whether Slide Layout is visible or not
        boolean isSlideLayout = slideLayoutCheck.isSelected();
        showSettings.setSlideLayoutVisible(isSlideLayout);
        // setEditorEnabled is called with the box state every time, while the status bar below is
        // toggled only when it differs from the current action state.
        getPresentation().getDocumentViewPane().setEditorEnabled(isSlideLayout);

        // Whether Status Bar is visible or not
        boolean isStatusBar = statusBarCheck.isSelected();
        showSettings.setStatusVisible(isStatusBar);
        if (isStatusBar != getPresentation().getDocumentViewPane().isActionEnabled(ShowActionConstant.ACTION_STATUSBAR)) {
            getPresentation().getDocumentViewPane().setActionState(ShowActionConstant.ACTION_STATUSBAR, isStatusBar);
            // Show or hide the status bar
            getPresentation().setStatusBarVisible(isStatusBar);
        }

        // Whether auto-save is on or not
        showSettings.setAutoSave(saveInternalCheck.isSelected());

        // Reached after the earlier settings have been stored, so a false return leaves those
        // changes in place; the spinner is reset to the saved interval.
        if (!regularSpin.isValueValid()) {
            int iVal = showSettings.getAutoSaveInterval();
            regularSpin.setDoubleValue(iVal);
            return false;
        }

        // Store the auto-save interval and restart the auto saver
        showSettings.setAutoSaveInterval(regularValue);
        getPresentation().resetAutoSaver();

        // Default working directory
        String filePath = defaultPathField.getText();

        // Whether the path is a directory or not?
        XFile fileTemp = new XFile(filePath);
        // A directory updates the default work directory, the current work directory and the
        // preferences; a blank path is accepted without saving; any other path shows a warning and
        // returns false.
        if (fileTemp.isDirectory()) {
            showSettings.setDefaultWorkDir(filePath);
            showSettings.setWorkDir(showSettings.getDefaultWorkDir());
            Preferences.setDefaultWorkDirectory(filePath);
        } else {
            if (!"".equals(filePath.trim())) {
                String message = filePath + " "
                        + StringResources.getString("IDS_WARNING_INVALIDPATH");
                ShowCommon.showChoiceDialog((Component) getPresentation(), ShowCommon
                        .getApplicationTitle(), message,
                        2,
                        -1);
                return false;
            }
        }

        // Only a combo whose index moved since initDefaults is written, and the stored index is
        // recovered by parsing the displayed text.
        if (isComboChanged("IDC_DLG_OPTIONS_APPEARCOLOR", colorIndex)) {
            showSettings.setWebColor(parseColorIndex(appearColorCombo
                    .getSelectedItem().toString()));
        }
        if (isComboChanged("IDC_DLG_OPTIONS_SCREENSIZE", sizeIndex)) {
            showSettings.setWebScreenSize(parseSizeIndex(screenSizeCombo
                    .getSelectedItem().toString()));
        }

        return isChanged;
    }

    /**
     * Looks the combo up again by resource id rather than through its field, and returns true when
     * its current index differs from index.
     */
    private boolean isComboChanged(String resourceId, int index) {

        if (getControlIndex(resourceId) == index) {
            return false;
        }

        return true;
    }

    /**
     * The id must name a JComboBox, or the cast fails.
     */
    public int getControlIndex(String resourceId) {
        return ((JComboBox) getComponent(resourceId)).getSelectedIndex();
    }

    public Object getComponent(String resourceId) {
        return findComponent(resourceId);
    }

    /**
     * Get color name
     * 
     * @param colorIndex
     * @return the color name which matches colorIndex
     */
    public String getColorName(int colorIndex) {
        // Indices 0 to 4 read IDS_DLG_OPTIONS_COLOR1 to COLOR5, one number higher than the index;
        // any other index returns an empty string.
        String colorName = "";
        switch (colorIndex) {
        case 0:
            colorName = getString("IDS_DLG_OPTIONS_COLOR1");
            break;
        case 1:
            colorName = getString("IDS_DLG_OPTIONS_COLOR2");
            break;
        case 2:
            colorName = getString("IDS_DLG_OPTIONS_COLOR3");
            break;
        case 3:
            colorName = getString("IDS_DLG_OPTIONS_COLOR4");
            break;
        case 4:
            colorName = getString("IDS_DLG_OPTIONS_COLOR5");
            break;

        default:
            break;
        }
        return colorName;
    }

    /**
     * Parse color name to colorIndex
     * 
     * @param colorName
     *            color name
     */
    public int parseColorIndex(String colorName) {

        // Text that matches no name falls back to 0; comparisons run in index order, so if two
        // names were equal the lower index would win.
        int colorIndex = 0;

        if (colorName.equals(getColorName(0))) {
            colorIndex = 0;
        } else if (colorName.equals(getColorName(1))) {
            colorIndex = 1;
        } else if (colorName.equals(getColorName(2))) {
            colorIndex = 2;
        } else if (colorName.equals(getColorName(3))) {
            colorIndex = 3;
        } else if (colorName.equals(getColorName(4))) {
            colorIndex = 4;
        }

        return colorIndex;
    }

    /**
     * Get size name
     * 
     * @param sizeIndex
     * @return the size name which matches sizeIndex
     */
    public String getSizeName(int sizeIndex) {
        // Same scheme as getColorName with ten entries: indices 0 to 9 read IDS_DLG_OPTIONS_SIZE1
        // to SIZE10.
        String sizeName = "";
        switch (sizeIndex) {
        case 0:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE1");
            break;
        case 1:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE2");
            break;
        case 2:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE3");
            break;
        case 3:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE4");
            break;
        case 4:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE5");
            break;
        case 5:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE6");
            break;
        case 6:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE7");
            break;
        case 7:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE8");
            break;
        case 8:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE9");
            break;
        case 9:
            sizeName = getString("IDS_DLG_OPTIONS_SIZE10");
            break;

        default:
            break;
        }
        return sizeName;
    }

    /**
     * Parse size name to sizeIndex
     * 
     * @param sizeName
     *            size name
     */
    public int parseSizeIndex(String sizeName) {

        // Same fallback to 0 and first-match order as parseColorIndex.
        int sizeIndex = 0;

        if (sizeName.equals(getSizeName(0))) {
            sizeIndex = 0;
        } else if (sizeName.equals(getSizeName(1))) {
            sizeIndex = 1;
        } else if (sizeName.equals(getSizeName(2))) {
            sizeIndex = 2;
        } else if (sizeName.equals(getSizeName(3))) {
            sizeIndex = 3;
        } else if (sizeName.equals(getSizeName(4))) {
            sizeIndex = 4;
        } else if (sizeName.equals(getSizeName(5))) {
            sizeIndex = 5;
        } else if (sizeName.equals(getSizeName(6))) {
            sizeIndex = 6;
        } else if (sizeName.equals(getSizeName(7))) {
            sizeIndex = 7;
        } else if (sizeName.equals(getSizeName(8))) {
            sizeIndex = 8;
        } else if (sizeName.equals(getSizeName(9))) {
            sizeIndex = 9;
        }

        return sizeIndex;
    }

}
