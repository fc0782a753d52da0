/*
 * Paints a small page icon over the label's own content: a white sheet with a folded top-right
 * corner, a dark gray outline, a black shadow along the right and bottom edges, and a bold letter
 * A. The highlighted flag picks the shape, a portrait sheet 22 by 29 pixels when true and a
 * landscape sheet 29 by 21 when false.
 */
package com.tf.show.ui.dlg;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JLabel;

public class TFSlideImageLabel extends JLabel {
    /**
     * True by default, so the no-argument constructor gives the portrait sheet.
     */
    boolean highlighted = true;

    static Font labelFont = new Font("MS Serif", Font.BOLD, 20);

    public TFSlideImageLabel() {
    }

    public TFSlideImageLabel(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (highlighted) {
            g.setColor(Color.white);
            Polygon p = new Polygon();
            p.addPoint(15, 11);
            p.addPoint(31, 11);
            p.addPoint(37, 17);
            p.addPoint(37, 40);
            p.addPoint(15, 40);
            g.fillPolygon(p);
            g.setColor(Color.darkGray);
            g.drawPolygon(p);
            // These two lines draw the fold where the polygon cuts the corner from (31,11) to
            // (37,17).
            g.drawLine(31, 11, 31, 17);
            g.drawLine(31, 17, 37, 17);

            g.setColor(Color.black);
            g.drawLine(38, 17, 38, 41);
            g.drawLine(38, 41, 15, 41);

            g.setFont(labelFont);
            g.drawString("A", 19, 33);
        } else {
            g.setColor(Color.white);
            Polygon p = new Polygon();
            p.addPoint(11, 15);
            p.addPoint(35, 15);
            p.addPoint(40, 21);
            p.addPoint(40, 36);
            p.addPoint(11, 36);
            g.fillPolygon(p);
            g.setColor(Color.darkGray);
            g.drawPolygon(p);
            g.drawLine(35, 15, 35, 21);
            g.drawLine(35, 21, 40, 21);

            g.setColor(Color.black);
            g.drawLine(41, 21, 41, 37);
            g.drawLine(41, 37, 11, 37);

            g.setFont(labelFont);
            g.drawString("A", 19, 33);
        }

    }

    /**
     * Both setters repaint so the new shape shows at once.
     */
    public void setHighlighted() {
        highlighted = true;
        repaint();

    }

    public void clearHighlighted() {
        highlighted = false;
        repaint();
    }
}
