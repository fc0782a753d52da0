/*
 * Dialog that asks for a column and a row count (1 to 10 each, default 2) and, on OK, inserts a
 * new table shape into the active slide. onOk checks both spinners, sizes the cells from fixed
 * bounds, adds the table to the slide's shape list under the next shape id, and records the
 * insertion as one undoable compound edit. It then selects the table's first cell and runs a
 * ColorChangeTask through the view pane.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.Presentation;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableShape;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.slideview.SlideView;
import com.tf.show.undo.ShowCompoundEdit;
import com.tf.show.undo.edit.ShapeDrawingEdit;

import javax.swing.SpinnerNumberModel;

/**
 * Dialog for inserting a table.
 */
public class InsertTableDlg extends ShowDefaultDlg {
    protected TFSpinControl columnsSpin, rowsSpin;

    /**
     * Creates the dialog
     * @param presentation parent frame for this dialog
     */
    public InsertTableDlg(Presentation presentation) {
        super(presentation);
    }

    /**
     * Load the layout (.ui)
     */
    protected void loadLayout() {
        loadDialogResource("com/tf/show/resources/TableInsertDlg.ui", "com.tf.show.resources.ShowDlgResource",
                getClass().getClassLoader());
    }

    /**
     * Find the components related to this dialog
     */
    protected void initComponents() {
        columnsSpin = (TFSpinControl) findComponent("IDC_DLG_TABLE_NUMBEROFCOLUMNS");
        rowsSpin = (TFSpinControl) findComponent("IDC_DLG_TABLE_NUMBEROFROWS");
    }

    /**
     * Initialize model of swing components
     */
    protected void setActionCommands() {
        // Each spinner gets its own model (start 2, range 1 to 10, step 1), and zero fraction
        // digits keep the entry whole.
        SpinnerNumberModel spinModel1 = new SpinnerNumberModel(2, 1, 10, 1);
        SpinnerNumberModel spinModel2 = new SpinnerNumberModel(2, 1, 10, 1);

        SpinnerUtil.setFractionDigits(columnsSpin, 0, true);
        SpinnerUtil.setModel(columnsSpin, spinModel1);
        SpinnerUtil.setFractionDigits(rowsSpin, 0, true);
        SpinnerUtil.setModel(rowsSpin, spinModel2);
    }

    /**
     * Set up the spin component.
     */
    protected void initDefaults() {
        columnsSpin.focusEditor();
    }
    
    /**
     * Add the listeners for spinners
     */
    protected void addListeners() {
        registerSpinControl(columnsSpin);
        registerSpinControl(rowsSpin);
    }

    /**
     * Apply
     */
    public boolean onOk() {
        DocumentViewPane viewPane = getPresentation().getDocumentViewPane();

        int value;
        // An invalid entry is reset to 2 and focused, and false reports that nothing was inserted;
        // columns are checked first, so only the first bad spinner is handled per OK.
        if (!columnsSpin.isValueValid()) {
            columnsSpin.setDoubleValue(value = 2);
            columnsSpin.textField.requestFocusInWindow();
            return false;
        }
        if (!rowsSpin.isValueValid()) {
            rowsSpin.setDoubleValue(value = 2);
            rowsSpin.textField.requestFocusInWindow();
            return false;
        }

        int r = Integer.parseInt(rowsSpin.getInputText());
        int c = Integer.parseInt(columnsSpin.getInputText());
        int x = 2400;
        int y = 2200;
        // Width splits 9600 evenly over the columns, e.g. 3 columns give 3200 each; height splits
        // 6400 over the rows but never drops below 815, e.g. 4 rows give 1600 while 10 rows would
        // give 640 and so get 815. Integer division drops remainders.
        int w = 9600 / c;
        int h = 6400 / r > 815 ? 6400 / r : 815;

        SlideView slideView = viewPane.getActiveEditor().getSlideView();
        SlideShapeBase slideShape = slideView.getSlide();
        // The constructor takes the height before the width.
        TableShape table = new TableShape(slideShape, r, c, x, y, h, w);
        table.loadShapes(slideShape);

        //
        // Undo
        //
        int oldViewMode = viewPane.getViewMode();
        ShowViewPanel oldViewPane = viewPane.getCurrentEditor();
        ShowCompoundEdit compoundEdit = new ShowCompoundEdit(oldViewMode, oldViewPane);

        ShapeDrawingEdit edit = new ShapeDrawingEdit(oldViewMode, oldViewPane, slideShape);
        edit.setDrawing(table);
        compoundEdit.addEdit(edit);

        // The slide's id counter is advanced first, and the table takes the advanced value as its
        // shape id.
        slideShape.incrementId();
        table.setShapeId((long) slideShape.getShapeId());
        slideShape.getShapeList().add(table);

        // getPageShapes runs after the table joins the shape list and before getShapeView is asked
        // for the table's view, which is cast to TableBorderTool to select its first cell.
        slideView.getPageShapes();
        table.setSelected(true);

        // The compound edit is closed before being posted; it holds only the ShapeDrawingEdit for
        // this table.
        compoundEdit.end();
        viewPane.postUndo(compoundEdit);
        ((TableBorderTool) slideView.getShapeView(table)).selectFirstCell();

        ColorChangeTask task = new ColorChangeTask(this, slideShape, 4);
        viewPane.execute(task);
        return true;
    }

}
