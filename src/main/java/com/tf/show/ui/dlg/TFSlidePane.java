package com.tf.show.ui.dlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * This class is used to create the slide pane in the slide layout dialog. <br>
 * 
 * 
 */
public class TFSlidePane extends JPanel {

    /**
     * Panel image buffer
     */
    Image buffer = null;

    /**
     * Slide cell description
     */
    Rectangle[] cells = null;

    /**
     * Count of slides
     */
    static final int cellCount = 6;

    /**
     * Number of slides in each row
     */
    static final int columns = 4;

    /**
     * Horizontal spacing between slides
     */
    static final int cellSpacingX = 59;

    /**
     * Vertical spacing between slides
     */
    static final int cellSpacingY = 52;

    /**
     * Horizontal margin
     */
    static final int marginX = 8;

    /**
     * Vertical margin
     */
    static final int marginY = 5;

    /**
     * Width of highlight indicator
     */
    static final int hintWidth = 15;

    /**
     * Height of highlight indicator
     */
    static final int hintHeight = 9;

    /**
     * Static panel width
     */
    final int panelWidth = 324;

    /**
     * Static panel height
     */
    final int panelHeight = 259;

    /**
     * Slide border color
     */
    static Color gridColor = new Color(192, 192, 192);

    /**
     * Dark blue
     */
    static Color navyColor = new Color(0, 0, 128);

    /**
     * Border color
     */
    static Color shadowColor = new Color(128, 128, 128);

    /**
     * Border color
     */
    static Color lightColor = new Color(224, 224, 224);

    /**
     * Constructs slide print pane
     */
    public TFSlidePane() {
        setBorder(new javax.swing.border.AbstractBorder() {
            public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
                g.setColor(shadowColor);
                g.drawLine(x, h - 1, x, y);
                g.drawLine(x, y, w - 1, y);
                g.setColor(lightColor);
                g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
                g.drawLine(x + w - 1, y + h - 1, x + w - 1, y + 1);
            }

            public Insets getBorderInsets(Component c) {
                return new Insets(1, 1, 1, 1);
            }
        });

        int x = 0, y = 0;

        cells = new Rectangle[cellCount];
        for (int i = 0; i < cells.length; i++) {
            // The column stride is cellSpacingX + 15 = 74 and the row stride is cellSpacingY + 9 =
            // 61. The added 15 and 9 equal hintWidth and hintHeight. For example, cell 5 (column
            // 1, row 1) sits at x 82, y 66, and the 6 cells fill one row of 4 and one of 2.
            cells[i] = new Rectangle(marginX + x * (cellSpacingX + 15), marginY + y * (cellSpacingY + 9), 57, 50);
            x++;
            if ((i + 1) % columns == 0) {
                x = 0;
                y++;
            }
        }
    }

    /**
     * Creates image buffer
     */
    public void addNotify() {
        super.addNotify();

        // The buffer is at least 322 by 257. Two pixels are taken off for the one-pixel border on
        // each side, and paint draws the buffer at (1,1) inside it.
        int w = Math.max(panelWidth - 2, this.getWidth() - 2);
        int h = Math.max(panelHeight - 2, this.getHeight() - 2);

        // Done after super.addNotify, since createImage gives an image only once the component is
        // displayable.
        buffer = createImage(w, h);

        // Fill background
        Graphics g = buffer.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);

        int x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            g.setColor(gridColor);
            // Two grey lines right of and below each cell form a two-pixel shadow.
            g.drawLine(cells[i].x + cells[i].width + 1, cells[i].y, cells[i].x + cells[i].width + 1, cells[i].y + cells[i].height);
            g.drawLine(cells[i].x + cells[i].width + 2, cells[i].y, cells[i].x + cells[i].width + 2, cells[i].y + cells[i].height);
            g.drawLine(cells[i].x, cells[i].y + cells[i].height + 1, cells[i].x + cells[i].width + 2, cells[i].y + cells[i].height + 1);
            g.drawLine(cells[i].x, cells[i].y + cells[i].height + 2, cells[i].x + cells[i].width + 2, cells[i].y + cells[i].height + 2);

            g.setColor(Color.black);
            g.drawRect(cells[i].x, cells[i].y, cells[i].width, cells[i].height);

            // Layout types start at 0, so the first cell shows type 0.
            drawThumbnail(g, i, cells[i]);

            x++;
            if ((i + 1) % columns == 0) {
                x = 0;
                y++;
            }
        }

        g.dispose();
    }

    /**
     * Draw the thumbnall of the slide
     * 
     * @param g
     *            the Graphic object
     * @param type
     *            the type of the slide layout
     * @param cell
     *            cell specifies the rectangle for the thumbnail
     */
    void drawThumbnail(Graphics g, int type, Rectangle cell) {
        switch (type) {
            case 0:
                fillBlock(g, cell.x + 6, cell.y + 18, 45, 4);
                fillBlock(g, cell.x + 16, cell.y + 27, 25, 4);
                break;
            case 1:
                // Title
                fillBlock(g, cell.x + 6, cell.y + 8, 45, 4);
                break;
            case 2:
                // Title, Text
                fillBlock(g, cell.x + 6, cell.y + 8, 45, 4);
                drawTextBlock(g, cell.x + 6, cell.y + 20, 44, 23);
                break;
            case 3:
                // Title, 2 Column Text
                fillBlock(g, cell.x + 6, cell.y + 8, 45, 4);
                drawTextBlock(g, cell.x + 6, cell.y + 20, 20, 23);
                drawTextBlock(g, cell.x + 30, cell.y + 20, 20, 23);
                break;
            case 8:
                // Title, Text and Clip Art
                fillBlock(g, cell.x + 6, cell.y + 8, 45, 4);
                drawTextBlock(g, cell.x + 6, cell.y + 20, 20, 23);
                drawIcon(g, cell.x + 30, cell.y + 20, 20, 23);
                break;
            default:
                break;
        }
    }

    /**
     * Fill rectangle in shadow color
     */
    void fillBlock(Graphics g, int x, int y, int width, int height) {
        g.setColor(shadowColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draw text block
     */
    void drawTextBlock(Graphics g, int x, int y, int width, int height) {
        g.setColor(shadowColor);
        g.drawRect(x, y, width, height);
        g.setColor(Color.black);
        for (int i = 0; i < 3; i++) {
            // Each of the three rows is a 2-by-2 bullet followed by a dotted line every 2 pixels,
            // from 8 pixels in to 4 before the right edge.
            g.fillRect(x + 4, y + (5 * (i + 1)), 2, 2);
            for (int j = 8; j < (width - 3); j += 2)
                g.drawLine(x + j, y + (5 * (i + 1)) + 1, x + j + 1, y + (5 * (i + 1)));
        }
    }

    /**
     * Draw the icon
     */
    void drawIcon(Graphics g, int x, int y, int width, int height) {
        g.setColor(shadowColor);
        g.drawRect(x, y, width, height);

        g.setColor(gridColor);
        g.drawLine(x + 5, y + 17, x + 3, y + 21);
        g.drawLine(x + 14, y + 17, x + 16, y + 21);
        g.drawLine(x + 9, y + 3, x + 11, y + 3);
        g.drawLine(x + 3, y + 15, x + 16, y + 15);
        g.fillRect(x + 9, y + 16, 2, 6);

        g.setColor(Color.black);
        g.drawLine(x + 8, y + 3, x + 9, y + 2);
        g.drawLine(x + 10, y + 2, x + 11, y + 3);
        g.drawRect(x + 3, y + 4, 13, 10);
        g.drawRect(x + 2, y + 14, 15, 2);
        g.drawLine(x + 8, y + 17, x + 8, y + 21);
        g.drawLine(x + 11, y + 17, x + 11, y + 21);
        g.drawLine(x + 4, y + 17, x + 2, y + 21);
        g.drawLine(x + 6, y + 17, x + 4, y + 21);
        g.drawLine(x + 13, y + 17, x + 15, y + 21);
        g.drawLine(x + 15, y + 17, x + 17, y + 21);
        g.drawLine(x + 5, y + 7, x + 11, y + 7);
        g.drawLine(x + 10, y + 8, x + 11, y + 8);
        g.drawLine(x + 9, y + 9, x + 11, y + 9);
        g.drawLine(x + 8, y + 10, x + 8, y + 11);
        g.drawLine(x + 9, y + 11, x + 10, y + 11);
        g.drawLine(x + 10, y + 12, x + 14, y + 12);
    }

    /**
     * Clean memory
     */
    public void finalize() {
        buffer.flush();
        buffer = null;
    }

    /**
     * Paint image buffers in print pane
     */
    public void paint(Graphics g) {
        super.paint(g);
        // Drawn at (1,1) to sit inside the one-pixel border.
        g.drawImage(buffer, 1, 1, this);
    }

    /**
     * Returns slide cells
     */
    public Rectangle[] getCells() {
        return this.cells;
    }
}
