/*
 * Dialog tab that shows and edits the position of the selected shapes. initialize loads the layout
 * and connects two spinners and two "from" combo boxes. updateControls fills them from the
 * selection with events switched off, and resets positionOffset to the Integer.MIN_VALUE sentinel,
 * which means no change. User edits pass through SpinnerChangeListener.updateOffset into
 * applyOffset, which stores the new x or y and registers a POSITION change. applyPosition later
 * writes the stored coordinates into each shape's location in the change table and keeps the
 * current coordinate for any axis still at the sentinel.
 */
package com.tf.show.drawing;

import com.tf.common.control.TFSpinControl;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ui.dlg.DialogContext;
import com.tf.drawing.ui.dlg.DialogKeys;
import com.tf.drawing.ui.dlg.DialogPane;
import com.tf.drawing.ui.dlg.ShapeChangeApplier;
import com.tf.drawing.util.ShapePositionUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PositionPane extends DialogPane implements ShapeChangeApplier {

    // Control components
    private TFSpinControl horizontalSpinner;
    private TFSpinControl verticalSpinner;
    private JComboBox horizontalFromCombo;
    private JComboBox verticalFromCombo;

    /**
     * Axis selectors for applyOffset: 0 updates positionOffset.x and 1 updates positionOffset.y.
     */
    private static final int HORIZONTAL_FROM_INDEX = 0;
    private static final int VERTICAL_FROM_INDEX = 1;

    private String tabTitle;

    /**
     * Holds the new position in internal units, with Integer.MIN_VALUE for an axis the user has
     * not set. It is null until updateControls first runs, and applyPosition checks for that.
     */
    private Point positionOffset;

    public PositionPane(DialogContext context) {
        super(context);
    }

    protected void initialize() {

        // Load resource file
        loadLayout("com/tf/show/resources/FormatPositionPane.ui", "com.tf.show.resources.ShowDlgResource",
                this.getClass().getClassLoader());

        // Get tab titles
        tabTitle = getString("IDS_DLG_FORMAT_TAB_POSITION");

        // Find components
        findControls();

        // Init models
        initModels();

        // Attach listeners
        attachListeners();
    }

    private void findControls() {

        // Horizontal position
        horizontalSpinner = (TFSpinControl) getControl("IDC_DLG_FORMAT_POSHOR");
        verticalSpinner = (TFSpinControl) getControl("IDC_DLG_FORMAT_POSVER");

        horizontalFromCombo = (JComboBox) getControl("IDC_DLG_FORMAT_POSHORFROM");
        verticalFromCombo = (JComboBox) getControl("IDC_DLG_FORMAT_POSVERFROM");
    }

    private void initModels() {

        // Horizontal position and vertical position spinner
        SpinnerNumberModel horizontalSpinnerModel = new SpinnerNumberModel(0.0, -5963.92, 5963.92, 0.1);
        SpinnerNumberModel verticalSpinnerModel = new SpinnerNumberModel(0.0, -5963.92, 5963.92, 0.1);

        SpinnerUtil.setFractionDigits(horizontalSpinner, 2, false);
        SpinnerUtil.setModel(horizontalSpinner, horizontalSpinnerModel);

        SpinnerUtil.setFractionDigits(verticalSpinner, 2, false);
        SpinnerUtil.setModel(verticalSpinner, verticalSpinnerModel);

        // Position from items
        String topLeftName = getString("IDS_DLG_FORMAT_POSFROM_ITEM_TOPLEFT");
        String centerName = getString("IDS_DLG_FORMAT_POSFROM_ITEM_CENTER");

        // Index 0 is top-left and index 1 is center; applyOffset treats index 1 as measuring from
        // the center.
        String[] positionItemNames = new String[] { topLeftName, centerName };

        // Each combo box gets its own model over the same item array, so the two selections are
        // independent.
        horizontalFromCombo.setModel(new DefaultComboBoxModel(positionItemNames));
        verticalFromCombo.setModel(new DefaultComboBoxModel(positionItemNames));
    }

    private void attachListeners() {

        // One listener instance handles all four controls and tells them apart by the event
        // source.
        SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener();

        horizontalSpinner.addChangeListener(spinnerChangeListener);
        verticalSpinner.addChangeListener(spinnerChangeListener);

        horizontalFromCombo.addItemListener(spinnerChangeListener);
        verticalFromCombo.addItemListener(spinnerChangeListener);
    }

    /**
     * Returns the spinner editors and the combo boxes of this pane.
     */
    public List getControlList() {

        // Adds the inner spinner of each TFSpinControl rather than the control itself, each
        // followed by its combo box, horizontal first and vertical second.
        List list = new ArrayList();

        list.add(horizontalSpinner.spinner);
        list.add(horizontalFromCombo);
        list.add(verticalSpinner.spinner);
        list.add(verticalFromCombo);

        return list;
    }

    /**
     * Initializes the controls from the current selection.
     */
    public void updateControls() {

        // Events are switched off while the controls are filled, so that setting values and
        // selections here does not reach applyOffset and record a change the user never made.
        eventsEnabled = false;

        // Both axes start at the sentinel, so applyPosition does nothing unless the user edits a
        // control after this point.
        positionOffset = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);

        updateEnabledState();
        updateSpinnerUnits();

        updatePositionValues();

        // Both combo boxes return to top-left on every refresh, which matches the top-left
        // coordinates just shown.
        horizontalFromCombo.setSelectedIndex(0);
        verticalFromCombo.setSelectedIndex(0);

        eventsEnabled = true;
    }

    private void updateEnabledState() {

        ShapeList selectedShapes = getModel().getSelectedShapes();
        // With no selection, the controls keep their previous enabled state.
        if (selectedShapes == null || selectedShapes.size() < 1) {
            return;
        }

        // Disable the components if any selected shape has a fixed position
        boolean shouldDisable = false;
        for (int i = 0; i < selectedShapes.size(); i++) {

            DrawingShape shape = selectedShapes.get(i);

            // A shape blocks editing only if its type can be fixed in position and it currently is
            // fixed; one such shape disables all four controls for the whole selection.
            if (ShapeUtil.isFixedPositionType(shape.getShapeType()) && ShapePositionUtil.isPositionFixed(shape)) {
                shouldDisable = true;
            }
        }

        if (shouldDisable) {

            // Disable components
            horizontalSpinner.setEnabled(false);
            verticalSpinner.setEnabled(false);
            horizontalFromCombo.setEnabled(false);
            verticalFromCombo.setEnabled(false);

        } else {

            // Enable components
            horizontalSpinner.setEnabled(true);
            verticalSpinner.setEnabled(true);
            horizontalFromCombo.setEnabled(true);
            verticalFromCombo.setEnabled(true);
        }
    }

    private void updateSpinnerUnits() {
        int selectedUnit = getUnitConverter().getCurrentUnit();

        SpinnerUtil.setUnit(horizontalSpinner, selectedUnit);
        SpinnerUtil.setUnit(verticalSpinner, selectedUnit);
    }

    private void updatePositionValues() {

        ShapeList selectedShapes = getModel().getSelectedShapes();
        if (selectedShapes == null || selectedShapes.size() < 1) {
            return;
        }

        getModel().getEnvironment().getUnitConverter();

        // The first shape's bounds serve as the reference; an axis is shown only if every shape
        // matches the reference on that axis.
        Rectangle selectedBounds = ShowCommon.getShapeBounds(selectedShapes.get(0));
        boolean hasSameLeft = true;
        boolean hasSameTop = true;

        for (int i = 1; i < selectedShapes.size(); i++) {

            Rectangle iShapeBounds = ShowCommon.getShapeBounds(selectedShapes.get(i));

            if (hasSameLeft && (iShapeBounds.x != selectedBounds.x)) {
                hasSameLeft = false;
            }

            if (hasSameTop && (iShapeBounds.y != selectedBounds.y)) {
                hasSameTop = false;
            }

            // Stops early once both axes differ, because later shapes cannot change the result.
            if (hasSameLeft == false && hasSameTop == false) {
                break;
            }
        }

        // Horizontal Position
        if (hasSameLeft) {

            // For example, shapes at x 100 and 200 leave the horizontal spinner blank, while a
            // shared top y is still shown, converted to the current unit.
            double value = getUnitConverter().toCurrentUnitDouble(selectedBounds.x);

            horizontalSpinner.setDoubleValue(value);

        } else {

            // updateOffset reads a blank spinner as Integer.MIN_VALUE, which leaves that axis
            // unchanged.
            horizontalSpinner.setBlank(true);
        }

        // Vertical Position
        if (hasSameTop) {

            double value = getUnitConverter().toCurrentUnitDouble(selectedBounds.y);

            verticalSpinner.setDoubleValue(value);

        } else {

            verticalSpinner.setBlank(true);
        }
    }

    private void applyOffset(int type, int value) {

        switch (type) {

        case HORIZONTAL_FROM_INDEX:

            // When measuring from the center, half the edit-state width is rounded and added to
            // turn the value back into a top-left coordinate; for example, a width of 720 and a
            // value of 10 store 370. The sentinel is not adjusted, so a blank spinner still means
            // no change.
            if (horizontalFromCombo.getSelectedIndex() == 1 && value != Integer.MIN_VALUE) {

                // Add half of the width when measured from the center
                double offset = ((ShowDocument) getModel().getDocumentView().getDocument()).getEditState().getSize().getWidth() / 2.0;
                value += (int) Math.round(offset);
            }

            positionOffset.x = value;
            break;

        case VERTICAL_FROM_INDEX:

            if (verticalFromCombo.getSelectedIndex() == 1 && value != Integer.MIN_VALUE) {

                double offset = ((ShowDocument) getModel().getDocumentView().getDocument()).getEditState().getSize().getHeight() / 2.0;
                value += (int) Math.round(offset);
            }

            positionOffset.y = value;
            break;
        }

        // Adds a placeholder POSITION change only once; applyPosition replaces its content with a
        // Point.
        Object position = getChange(DialogKeys.POSITION);
        if (position == null) {

            putChange(DialogKeys.POSITION, new Object());
        }
    }

    /**
     * Starts from the shape's current bounds, so an axis still at the sentinel keeps its current
     * coordinate; the POSITION entry is then replaced with the resulting location.
     */
    public void applyPosition(DrawingShape shape, Hashtable changeTable) {

        if (positionOffset == null || hasOffset() == false) {
            return;
        }

        Rectangle bounds = ShowCommon.getShapeBounds(shape);

        // If the table has no POSITION entry, this shape's position is left alone.
        Object position = changeTable.get(DialogKeys.POSITION);
        if (position == null) {
            return;
        }

        if (positionOffset.x != Integer.MIN_VALUE) {
            bounds.x = positionOffset.x;
        }

        if (positionOffset.y != Integer.MIN_VALUE) {
            bounds.y = positionOffset.y;
        }

        // For example, bounds at (50, 80) with an offset of (370, MIN_VALUE) give the location
        // (370, 80).
        changeTable.put(DialogKeys.POSITION, bounds.getLocation());
    }

    public String getTitle() {
        return tabTitle;
    }

    /**
     * True when at least one axis was set by the user; this expects positionOffset to be non-null,
     * which applyPosition checks first.
     */
    private boolean hasOffset() {
        return (positionOffset.x != Integer.MIN_VALUE || positionOffset.y != Integer.MIN_VALUE);
    }

    /** This listener class provides the handling function of every spinners and combo boxes */
    class SpinnerChangeListener implements ItemListener, ChangeListener {

        public void stateChanged(ChangeEvent e) {

            // Ignores events raised while updateControls fills the controls.
            if (eventsEnabled == false) {
                return;
            }

            Object source = e.getSource();
            if (source == horizontalSpinner) {
                updateOffset(horizontalSpinner, HORIZONTAL_FROM_INDEX);
            } else if (source == verticalSpinner) {
                updateOffset(verticalSpinner, VERTICAL_FROM_INDEX);
            }
        }

        public void itemStateChanged(ItemEvent e) {

            if (eventsEnabled == false) {
                return;
            }

            Object source = e.getSource();
            if (source == horizontalFromCombo) {
                // A combo box change re-reads the matching spinner, so its current value is
                // applied again against the new reference point.
                updateOffset(horizontalSpinner, HORIZONTAL_FROM_INDEX);
            } else if (source == verticalFromCombo) {
                updateOffset(verticalSpinner, VERTICAL_FROM_INDEX);
            }
        }

        private void updateOffset(TFSpinControl spnControl, int type) {

            if (spnControl.isBlank()) {
                applyOffset(type, Integer.MIN_VALUE);
            } else {
                // Converts the spinner's value in the current unit to an internal integer before
                // applyOffset.
                applyOffset(type, getUnitConverter().toCurrentUnitInt(spnControl.getDoubleValue()));
            }
        }
    }
}
