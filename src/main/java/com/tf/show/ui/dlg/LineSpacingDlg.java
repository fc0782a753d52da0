/*
 * Dialog that edits line spacing, space before and space after for the current text selection.
 * initDefaults reads a TextAttributeState, applySpacing turns each stored value into a spinner
 * value plus a unit (lines or points), actionPerformed converts a spinner's value when its unit
 * combo changes, and onOk converts back. onOk applies only values that differ from the original
 * state, through a ParagraphAttributeAction. All three steps share one stored form: a non-negative
 * number is hundredths of a line, a negative one is minus eight times the points, and -1 leaves
 * the spinner blank.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.Presentation;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.ParagraphAttributeAction;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.TextAttributeState;
import com.tf.show.ui.restorepane.OutlinePane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for setting line spacing.
 */

public class LineSpacingDlg extends ShowDefaultDlg {

    /**
     * Set by initDefaults; onOk compares against it and the unit conversions read its
     * displayFontSize, so it must be filled before either runs.
     */
    TextAttributeState textState;

    private TFSpinControl spacing, beforeSpin, afterSpin;
    private JComboBox lineUnitCombo;
    private JComboBox beforeUnitCombo;
    private JComboBox afterUnitCombo;

    private float scaleFactor;
    private float offsetValue;
    private int cachedUnitIndex;
    /**
     * The unit index each combo last held, which lets actionPerformed ignore a selection that did
     * not change the unit.
     */
    private int lineUnitIndex, beforeUnitIndex, afterUnitIndex;

    /**
     * Combo indices, in the order initComponents adds the items: lines first, points second.
     */
    static final int LINES_UNIT = 0;
    static final int POINTS_UNIT = 1;

    /**
     * Creates the dialog
     * 
     * @param presentation
     *            parent frame for this dialog
     */
    public LineSpacingDlg(Presentation presentation) {
        super(presentation);
    }

    /**
     * Load the layout (.ui)
     */
    protected void loadLayout() {
        loadDialogResource("com/tf/show/resources/LineSpacingDlg.ui", "com.tf.show.resources.ShowDlgResource",
                getClass().getClassLoader());
    }

    /**
     * Find the components related to this dialog
     */
    protected void initComponents() {
        spacing = (TFSpinControl) findComponent("IDC_DLG_LINESPACING_LINEPANEL");
        beforeSpin = (TFSpinControl) findComponent("IDC_DLG_LINESPACING_BEFOREPANEL");
        afterSpin = (TFSpinControl) findComponent("IDC_DLG_LINESPACING_AFTERPANEL");
        lineUnitCombo = (JComboBox) findComponent("IDC_DLG_LINESPACING_COMBO1");
        beforeUnitCombo = (JComboBox) findComponent("IDC_DLG_LINESPACING_COMBO2");
        afterUnitCombo = (JComboBox) findComponent("IDC_DLG_LINESPACING_COMBO3");

        Vector unitItems = new Vector();
        unitItems.add(getString("IDS_DLG_LINESPACING_LINES")); // lines
        unitItems.add(getString("IDS_DLG_LINESPACING_POINTS")); // Points

        // Each combo gets its own model over the same item list, so their selections stay
        // independent.
        lineUnitCombo.setModel(new DefaultComboBoxModel(unitItems));
        beforeUnitCombo.setModel(new DefaultComboBoxModel(unitItems));
        afterUnitCombo.setModel(new DefaultComboBoxModel(unitItems));
        
        spacing.setDefaultValue(1.0);
    }

    /**
     * Initialize model of swing components
     */

    protected void setActionCommands() {
    }

    /**
     * Add the listeners for spinners
     */
    protected void addListeners() {
        lineUnitCombo.addActionListener(this);
        beforeUnitCombo.addActionListener(this);
        afterUnitCombo.addActionListener(this);

        registerSpinControl(spacing);
        registerSpinControl(beforeSpin);
        registerSpinControl(afterSpin);
    }

    protected void initDefaults() {
        DocumentViewPane viewPane = getPresentation().getDocumentViewPane();
        if (viewPane.getCurrentEditor().isSlideView()) {
            textState = ((OutlinePane) getPresentation().getDocumentViewPane().getCurrentEditor()).getView()
                    .collectSelectionState();
        } else {
            // Otherwise use the selected shape of the slide.
            ShowEditor showEditor = viewPane.getActiveEditor();
            textState = showEditor.getTextAttributeState(showEditor.getSlideView().getSlide()
                    .getShapeList().getSelectedShape());
        }
        applySpacing(textState);
    }

    private void applySpacing(TextAttributeState textState) {
        // All combos start on lines, and a field switches to points only when its stored value is
        // negative; the spinner model is installed after the unit is chosen, so the value fits its
        // range.
        lineUnitCombo.setSelectedIndex(LINES_UNIT);
        beforeUnitCombo.setSelectedIndex(LINES_UNIT);
        afterUnitCombo.setSelectedIndex(LINES_UNIT);

        float value;
        if (textState.lineSpacing != -1) {
            float accumlator = textState.lineSpacing;
            // Example: 150 shows as 1.5 lines and -96 shows as 12 points; -1 is tested first and
            // leaves the spinner blank instead.
            value = accumlator >= 0 ? accumlator / 100f : -(accumlator / 8f);
            if (accumlator < 0) {
                lineUnitCombo.setSelectedIndex(POINTS_UNIT);
            }
            setUnitModel(lineUnitCombo.getSelectedIndex(), spacing);
            spacing.setDoubleValue(value);
        } else {
            setUnitModel(lineUnitCombo.getSelectedIndex(), spacing);
            spacing.setBlank(true);
        }

        // Space before and space after follow the same rules as line spacing.
        if (textState.spaceAbove != -1) {
            value = textState.spaceAbove >= 0 ? textState.spaceAbove / 100f
                    : -(textState.spaceAbove / 8f);

            if (textState.spaceAbove < 0) {
                beforeUnitCombo.setSelectedIndex(POINTS_UNIT);
            }
            setUnitModel(beforeUnitCombo.getSelectedIndex(), beforeSpin);
            beforeSpin.setDoubleValue(value);
        } else {
            setUnitModel(beforeUnitCombo.getSelectedIndex(), beforeSpin);
            beforeSpin.setBlank(true);
        }

        if (textState.spaceBelow != -1) {
            value = textState.spaceBelow >= 0 ? textState.spaceBelow / 100f
                    : -(textState.spaceBelow / 8f);

            if (textState.spaceBelow < 0) {
                afterUnitCombo.setSelectedIndex(POINTS_UNIT);
            }
            setUnitModel(afterUnitCombo.getSelectedIndex(), afterSpin);
            afterSpin.setDoubleValue(value);
        } else {
            setUnitModel(afterUnitCombo.getSelectedIndex(), afterSpin);
            afterSpin.setBlank(true);
        }
        // Recording the final indices makes later combo events compare against the units the
        // dialog actually shows.
        lineUnitIndex = lineUnitCombo.getSelectedIndex();
        beforeUnitIndex = beforeUnitCombo.getSelectedIndex();
        afterUnitIndex = afterUnitCombo.getSelectedIndex();
    }

    /**
     * Lines get a 0 to 9.99 model stepping by 0.05; points get a whole-number 0 to 386 model
     * stepping by 1. Each call installs a fresh model, which is why callers read the spinner's
     * value before calling.
     */
    private void setUnitModel(int selectedIndex, TFSpinControl spin) {
        if (selectedIndex == 0) {
            SpinnerNumberModel spinModel = new SpinnerNumberModel(0d, 0d,
                    9.99d, 0.05d);
            SpinnerUtil.setFractionDigits(spin, 0, false);
            SpinnerUtil.setModel(spin, spinModel);
        } else {
            SpinnerNumberModel spinModel = new SpinnerNumberModel(0, 0, 386, 1);
            SpinnerUtil.setFractionDigits(spin, 0, true);
            SpinnerUtil.setModel(spin, spinModel);
        }
    }

    /**
     * The three branches are identical apart from the spinner and remembered index they use.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        Object comboSource = e.getSource();

        if (comboSource == lineUnitCombo) {
            int selectedIndex = lineUnitCombo.getSelectedIndex();
            // Re-selecting the current unit returns early, so a value is never converted twice.
            if (selectedIndex == lineUnitIndex) {
                return;
            }
            lineUnitIndex = selectedIndex;
            // Value and blank state are read before setUnitModel installs the new model.
            double value = spacing.getDoubleValue();
            boolean nan = spacing.isBlank();
            setUnitModel(selectedIndex, spacing);
            // Switching to lines converts the points through the display font size, and a blank
            // field becomes 0.99 lines; switching to points converts the other way and leaves a
            // blank field blank. With a display font size of 20, 12 points give 12 / 24 = 0.5
            // lines and 0.5 lines give round(12.0) = 12 points. The int cast drops any fraction of
            // a point first.
            if (selectedIndex == LINES_UNIT) {
                if (nan) {
                    spacing.setDoubleValue(.99d);
                } else {
                    float val = unitsToValue((int) value);
                    spacing.setDoubleValue(val);
                }
            } else {
                if (!nan) {
                    int val = valueToUnits((float) value);
                    spacing.setDoubleValue(val);
                }
            }

        } else if (comboSource == beforeUnitCombo) {
            int selectedIndex = beforeUnitCombo.getSelectedIndex();
            if (selectedIndex == beforeUnitIndex) {
                return;
            }
            beforeUnitIndex = selectedIndex;
            double value = beforeSpin.getDoubleValue();
            boolean nan = beforeSpin.isBlank();
            setUnitModel(selectedIndex, beforeSpin);
            if (selectedIndex == LINES_UNIT) {
                if (nan) {
                    beforeSpin.setDoubleValue(.99d);
                } else {
                    float val = unitsToValue((int) value);
                    beforeSpin.setDoubleValue(val);
                }
            } else {
                if (!nan) {
                    int val = valueToUnits((float) value);
                    beforeSpin.setDoubleValue(val);
                }
            }
        } else if (comboSource == afterUnitCombo) {
            int selectedIndex = afterUnitCombo.getSelectedIndex();
            if (selectedIndex == afterUnitIndex) {
                return;
            }
            afterUnitIndex = selectedIndex;
            double value = afterSpin.getDoubleValue();
            boolean nan = afterSpin.isBlank();
            setUnitModel(selectedIndex, afterSpin);
            if (selectedIndex == LINES_UNIT) {
                if (nan) {
                    afterSpin.setDoubleValue(.99d);
                } else {
                    float val = unitsToValue((int) value);
                    afterSpin.setDoubleValue(val);
                }
            } else {
                if (!nan) {
                    int val = valueToUnits((float) value);
                    afterSpin.setDoubleValue(val);
                }
            }
        }
    }

    /**
     * Apply
     */
    public boolean onOk() {
        double lineVal = spacing.getDoubleValue();
        // A blank spinner reads as NaN; it blocks OK only when the original state held a value, so
        // a field that started blank may stay blank and is skipped below.
        if (textState.lineSpacing != -1 && Double.isNaN(lineVal)) {
            spacing.requestFocus();
            return false;
        }
        double beforeVal = beforeSpin.getDoubleValue();
        if (textState.spaceAbove != -1 && Double.isNaN(beforeVal)) {
            beforeSpin.requestFocus();
            return false;
        }
        double afterVal = afterSpin.getDoubleValue();
        if (textState.spaceBelow != -1 && Double.isNaN(afterVal)) {
            afterSpin.requestFocus();
            return false;
        }
        // as collects only the changed attributes, and keyList names them for
        // ParagraphAttributeAction.
        AttrSet as = new AttrSet();
        ArrayList keyList = new ArrayList();
        
        float lineSpacing;
        float spacingVal = (float) lineVal;
        // Converts back to the stored form: 1.5 lines give 150 and 12 points give -96; the int
        // cast below truncates any fraction.
        if (lineUnitCombo.getSelectedIndex() == LINES_UNIT) {
            lineSpacing = spacingVal * 100f;
        } else {
            lineSpacing = -spacingVal * 8f;
        }
        // NaN comes from a blank field; a value equal to the original is left out, so only edited
        // attributes are applied.
        if (!Float.isNaN(lineSpacing) && textState.lineSpacing != (int) lineSpacing) {
            AttributeUtils.setLineSpacing(as, (int) lineSpacing);
            keyList.add(AttributeUtils.LINE_SPACING);
        }
        
        float before;
        spacingVal = (float) beforeVal;
        if (beforeUnitCombo.getSelectedIndex() == LINES_UNIT) {
            before = spacingVal * 100f;
        } else {
            before = -spacingVal * 8f;
        }
        if (!Float.isNaN(before) && textState.spaceAbove != (int) before) {
            AttributeUtils.setSpaceBefore(as, (int) before);
            keyList.add(AttributeUtils.SPACE_BEFORE);
        }
        
        float after;
        spacingVal = (float) afterVal;
        if (afterUnitCombo.getSelectedIndex() == LINES_UNIT) {
            after = spacingVal * 100f;
        } else {
            after = -spacingVal * 8f;
        }
        if (!Float.isNaN(after) && textState.spaceBelow != (int) after) {
            AttributeUtils.setSpaceAfter(as, (int) after);
            keyList.add(AttributeUtils.SPACE_AFTER);
        }

        // When nothing changed, no action runs and no refresh happens, yet OK still returns true.
        if (as.getAttributeCount() != 0) {
            ParagraphAttributeAction command = new ParagraphAttributeAction(as, keyList);
            // The action runs directly with a synthetic event whose source is the presentation,
            // and the active editor is refreshed afterwards.
            command.actionPerformed(new ActionEvent(getPresentation(), 0, null));
            getPresentation().getDocumentViewPane().getActiveEditor().refreshView();
        }

        return true;
    }

    /**
     * One line counts as 1.2 times displayFontSize points; e.g. at a size of 10 a line is 12
     * points, so 24 points give 2 lines.
     */
    private float unitsToValue(int units) {
        return units / (textState.displayFontSize * 1.2f);
    }

    /**
     * Inverse of unitsToValue, rounded to the nearest whole point: 2 lines at a display size of 10
     * give 24.
     */
    private int valueToUnits(float value) {
        return Math.round(value * (textState.displayFontSize * 1.2f));
    }
}
