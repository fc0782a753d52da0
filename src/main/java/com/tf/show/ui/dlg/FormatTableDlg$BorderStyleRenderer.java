/*
 * Shows each entry of the dialog's border style list as an icon label and outlines the focused
 * entry with a dotted black rectangle. One instance serves every cell:
 * getListCellRendererComponent records the selection, icon and focus flag, and paintComponent
 * reads that flag when the cell is painted.
 */
package com.tf.show.ui.dlg;

import com.tf.common.awt.GraphicsUtil;
import com.tf.common.control.SelectableLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FormatTableDlg$BorderStyleRenderer extends SelectableLabel
  implements ListCellRenderer
{
  private boolean hasFocus;
  private static final Stroke focusStroke;
  private static final Color focusColor;

  public FormatTableDlg$BorderStyleRenderer()
  {
    this.hasFocus = false;

    configureRenderer();
  }

  private void configureRenderer() {
    setPreferredSize(FormatTableDlg.RENDERER_SIZE);
    setHorizontalAlignment(2);
    setVerticalAlignment(1);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    setSelected(isSelected);
    if ((value instanceof Icon)) {
      setIcon((Icon)value);
    }

    this.hasFocus = cellHasFocus;

    return this;
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (this.hasFocus) {
      Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
      Color oldColor = g2.getColor();
      Stroke oldStroke = g2.getStroke();

      // Inset by one pixel and shrunk by three so the one-pixel stroke stays inside the bounds; a
      // 100x18 cell gives a 97x15 rectangle starting at (1,1).
      Rectangle r = new Rectangle(1, 1, getWidth() - 3, getHeight() - 3);
      g2.setColor(focusColor);
      g2.setStroke(focusStroke);
      g2.draw(r);

      g2.setColor(oldColor);
      g2.setStroke(oldStroke);
    }
  }

  static
  {
    // One pixel on and one off gives a dotted outline.
    float[] dash = { 1.0F, 1.0F };
    focusStroke = new BasicStroke(1.0F, 0, 0, 1.0F, dash, 0.0F);

    focusColor = Color.black;
  }
}
