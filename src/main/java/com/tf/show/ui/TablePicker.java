package com.tf.show.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

/**
 * Creates a panel that lets the user choose the size of a table to insert by
 * dragging over a grid.
 */
class TablePicker extends JPanel implements MouseListener, MouseMotionListener {
    // Member variables
    private int cellGap;
    private Dimension cellSize;
    private final int initialColumns;
    private final int initialRows;
    private final int maxSize;
    private int columns;
    private int rows;
    private JLabel sizeLabel;
    private ButtonPopupMenu owner;
    private final ButtonPopupMenu ownerPanel;

    /**
     * Create a new table picker panel
     *
     * @param ownerPanel menu that holds the picker's selection state
     * @param owner Parent ButtonPopupMenu, to which this panel will be set as its
     * popup content
     */
    public TablePicker(ButtonPopupMenu ownerPanel, ButtonPopupMenu owner) {
        // ownerPanel holds the press, selection and open/close state. owner is the popup whose
        // size follows the grid.
        this.ownerPanel = ownerPanel;
        this.cellGap = 4;
        this.cellSize = new Dimension(22, 22);
        this.initialColumns = 5;
        this.initialRows = 4;
        this.maxSize = 10;
        this.columns = initialColumns;
        this.rows = initialRows;
        this.owner = owner;

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(ShowCommon.captionColor));
        this.sizeLabel = new JLabel(StringResources.getDialogString("IDS_DLG_CANCELBUTTON"));
        this.sizeLabel.setHorizontalAlignment(JLabel.CENTER);
        this.add(sizeLabel, BorderLayout.SOUTH);
        updateSize();

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Updates the size of the table picker based on the number of rows and
     * columns.
     */
    public void updateSize() {
        // Resets to the initial 5 x 4 grid, discarding growth from expandGrid. Example: width =
        // 5*22 + 4*6 + 1 = 135 px; height = 4*22 + 4*5 = 108 px plus the label.
        columns = initialColumns;
        rows = initialRows;

        // Set the size of the grid
        int gridWidth = (columns * cellSize.width) + (cellGap * (columns + 1)) + 1;
        int gridHeight = (rows * cellSize.height) + (cellGap * (rows + 1)) +
                         sizeLabel.getPreferredSize().height;
        Dimension gridDimension = new Dimension(gridWidth, gridHeight);
        owner.setPreferredSize(gridDimension);
    }

    /**
     * Paints the table picker grid.
     *
     * @param g The Graphics object to paint to
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Drawing on a copy keeps the color changes off the caller's Graphics.
        Graphics g2 = g.create();

        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                g2.setColor(ShowCommon.captionColor);

                // Cell j starts at j*(22+4)+4, so column 2 starts at x = 56.
                g2.drawRect((j * (cellSize.width + cellGap)) + cellGap,
                            (i * (cellSize.height + cellGap)) + cellGap, cellSize.width,
                            cellSize.height);
                // With a selection open, cells at or above-left of (pressX, pressY) are
                // highlighted. When closed, all cells are white. In any other state the fill keeps
                // the outline color.
                if (ButtonPopupMenu.getClickCount(ownerPanel) == ButtonPopupMenu.ACTION_OPEN) {
                    if (j <= ButtonPopupMenu.getPressX(ownerPanel) &&
                        i <= ButtonPopupMenu.getPressY(ownerPanel)) {
                        g2.setColor(ShowCommon.captionColor.brighter());
                    } else {
                        g2.setColor(Color.white);
                    }
                } else if (ButtonPopupMenu.getClickCount(ownerPanel) == ButtonPopupMenu.ACTION_CLOSE) {
                    g2.setColor(Color.white);
                }
                // The fill is inset by one pixel so the outline stays visible.
                g2.fillRect(1 + (j * (cellSize.width + cellGap)) + cellGap,
                            1 + (i * (cellSize.height + cellGap)) + cellGap, cellSize.width - 1,
                            cellSize.height - 1);
            }
        }
        g2.dispose();
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        // Pressing the label while nothing is selected toggles the owner menu.
        if (getComponentAt(event.getPoint()) instanceof JLabel) {
            if (ButtonPopupMenu.getClickCount(ownerPanel) == ButtonPopupMenu.ACTION_CLOSE) {
                ownerPanel.toggle();
            }
        }
    }
    
    public void mouseReleased(MouseEvent event) {
        // A drag or a hovered selection both insert the chosen size. The pressed flag is cleared
        // in every case.
        if (ButtonPopupMenu.isPressed(ownerPanel)) {
            ButtonPopupMenu.insertSizedDrawing(ownerPanel);
        } else if (ButtonPopupMenu.getClickCount(ownerPanel) == ButtonPopupMenu.ACTION_OPEN) {
            ButtonPopupMenu.insertSizedDrawing(ownerPanel);
        }
        ButtonPopupMenu.setPressed(ownerPanel, false);
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
        // During a drag, leaving the panel keeps the selection.
        if (!ButtonPopupMenu.isPressed(ownerPanel)) {
            resetLabel();
            repaint();
        }
    }

    /**
     * Handles a drag over the table picker.
     *
     * @param event The drag event
     */
    public void mouseDragged(MouseEvent event) {
        if (isVisible()) {
            ButtonPopupMenu.setPressed(ownerPanel, true);
            // Drags at or beyond the panel's left or top edge clear the selection.
            if (event.getX() > 0 &&
                event.getY() > 0) {
                handleDrag(event);
            } else {
                resetLabel();
                repaint();
            }
        }
    }

    public void mouseMoved(MouseEvent event) {
        handleHover(event);
    }

    /**
     * Handles mouse movement over the grid.
     *
     * @param event The anchor mouse event
     */
    private void handleHover(MouseEvent event) {
        Point currentPoint = event.getPoint();

        if (!selectCell(currentPoint)) {
            resetLabel();
        }
        repaint();
    }

    /**
     * Handles a table drag, which may expand the table picker panel.
     *
     * @param event The anchor mouse event
     */
    private void handleDrag(MouseEvent event) {
        Point currentPoint = event.getPoint();

        // Get the current bounds of the table picker panel
        Rectangle bounds = new Rectangle(0, 0, owner.getBounds().width, owner.getBounds().height);
        // The label strip at the bottom is not part of the grid.
        bounds.height -= sizeLabel.getPreferredSize().height;

        // Only do something if the mouse is within the bounds of the table picker
        if (bounds.contains(currentPoint)) {
            // A point inside the panel but past the last cell grows the grid.
            if (!selectCell(currentPoint)) {
                expandGrid(currentPoint);
            }
            repaint();
        }
    }

    /** Passes a drag that started on the popup's button to the picker. */
    static void forwardDrag(TablePicker picker, MouseEvent event) {
        picker.handleDrag(event);
    }

    /*
     * Selects the cell containing a certain point
     */
    private boolean selectCell(Point currentPoint) {
        // Each cell's hit area also covers the gap to its right and below, except in the last
        // column and row. A point between two cells therefore picks the one to its left or above.
        // The leading 4 px gap belongs to no cell. When no cell contains the point, this returns
        // false and leaves the state alone.
        int row = -1;
        int column = -1;
        Rectangle cell = null;
        int width = 0;
        int height = 0;

        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                if (j == (columns - 1)) {
                    width = cellSize.width;
                } else {
                    width = cellSize.width + cellGap;
                }

                if (i == (rows - 1)) {
                    height = cellSize.height;
                } else {
                    height = cellSize.height + cellGap;
                }

                cell = new Rectangle((j * (cellSize.width + cellGap)) + cellGap,
                                     (i * (cellSize.height + cellGap)) + cellGap, width, height);

                if (cell.contains(currentPoint.x, currentPoint.y)) {
                    row = i;
                    column = j;
                    break;
                }
                cell = null;
            }
            cell = null;
        }

        if ((row != -1) || (column != -1)) {
            ButtonPopupMenu.setPressX(ownerPanel, column);
            ButtonPopupMenu.setPressY(ownerPanel, row);
            ButtonPopupMenu.setClickCount(ownerPanel, ButtonPopupMenu.ACTION_OPEN);
            // The label reads rows x columns, so cell (row 1, column 2) shows 2 x 3.
            sizeLabel.setText(String.valueOf(ButtonPopupMenu.getPressY(ownerPanel) + 1) + " x " +
                              String.valueOf(ButtonPopupMenu.getPressX(ownerPanel) + 1) + " " +
                              StringResources.getString("IDS_TOOLBAR_TABLE_STR"));
            return true;
        }
        return false;
    }

    /**
     * Expand the current grid if the mouse has been dragged outside of its
     * current size.
     *
     * @param currentPoint The coordinates of the mouse relative to the table picker
     * panel
     */
    public void expandGrid(Point currentPoint) {
        // The owner is hidden while it is resized and shown again afterwards. Each call adds at
        // most one column and one row, up to 10 of each.
        owner.setVisible(false);
        Object bounds = null;

        // A column is added once x reaches the end of the current grid, which is 130 px for 5
        // columns. With 6 columns the popup becomes 6*22 + 4*7 + 1 = 161 px wide.
        if ((currentPoint.x >= (columns * (cellSize.width + cellGap))) &&
            ((columns + 1) <= maxSize)) {
            ++columns;
            int width = (columns * cellSize.width) + (cellGap * (columns +
                                                                 1)) + 1;
            Dimension newSize = new Dimension(width, owner.getPreferredSize().height);
            owner.setPopupSize(newSize);
        }

        if ((currentPoint.y >= (rows * (cellSize.height + cellGap))) &&
            ((rows + 1) <= maxSize)) {
            ++rows;
            int height = (rows * cellSize.height) + (cellGap * (rows + 1)) +
                         sizeLabel.getPreferredSize().height;
            Dimension newSize = new Dimension(owner.getPreferredSize().width, height);
            owner.setPopupSize(newSize);
        }
        bounds = null;
        owner.setVisible(true);
    }

    /**
     * Clears the selection and restores the label text.
     */
    public void resetLabel() {
        // -1 marks no selected cell, and ACTION_CLOSE makes paintComponent fill every cell white.
        ButtonPopupMenu.setClickCount(ownerPanel, ButtonPopupMenu.ACTION_CLOSE);
        ButtonPopupMenu.setPressX(ownerPanel, -1);
        ButtonPopupMenu.setPressY(ownerPanel, -1);
        sizeLabel.setText(StringResources.getDialogString("IDS_DLG_CANCELBUTTON"));
    }
}
