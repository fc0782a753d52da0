/*
 * Turns fill color and semi-transparency changes into a pending fill property on the dialog. It
 * reuses an already pending one or starts a fresh, defined FillProperties. Changes are stored only
 * once the dialog's initialized flag is set, so the values loaded in onShow do not count as edits.
 */
package com.tf.show.ui.dlg;

import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillColor;
import com.tf.drawing.FillProperties;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.util.ColorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FormatTableDlg$FillPaneListener
  implements ItemListener, ActionListener
{
  private final FormatTableDlg dialog;

  FormatTableDlg$FillPaneListener(FormatTableDlg dialog)
  {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent e)
  {
    if (this.dialog.initialized) {
      FillProperties fp = (FillProperties)this.dialog.getPendingProperty(DrawingShape.FILL_KEY);
      if (fp == null) {
        fp = new FillProperties();
        fp.setDefined(true);
      }
      FillColor fillcolor = null;
      ColorPalette palette = null;
      DrawingDocument fillSelect = null;
      palette = this.dialog.drawing.getColorPalette();
      if (palette != null) {
        DrawingDocument fsel = palette.getDocument();
        fillSelect = fsel;
      }
      if (fillSelect != null) {
        FillColor fc = fillSelect.getDrawingState();
        fillcolor = fc;
      }
      // Copies the chooser's selection into fp, using the palette document's drawing state when
      // there is one and null otherwise.
      ColorUtil.applyFillProperties(fp, this.dialog.fillColorChooser, fillcolor, this.dialog.drawing);

      this.dialog.putPendingProperty(DrawingShape.FILL_KEY, fp);
    }

    // Runs even before initialization, so the check box follows the fill type being shown.
    this.dialog.updateSemiTransparentEnabled();
  }

  public void actionPerformed(ActionEvent e)
  {
    int checkState = this.dialog.semiTransparentCheck.getCheckState();
    this.dialog.fillColorChooser.setTransparency(checkState == 1 ? 50 : 0);

    if (this.dialog.initialized) {
      // State 2 is the mixed state: the chooser's transparency is already reset, but the pending
      // fill is left untouched.
      if (checkState == 2) {
        return;
      }
      FillProperties fp = (FillProperties)this.dialog.getPendingProperty(DrawingShape.FILL_KEY);
      if (fp == null) {
        fp = new FillProperties();
        fp.setDefined(true);
      }
      // State 1 stores 0.5 and state 0 stores 1.0, matching the chooser values 50 and 0 set above.
      fp.setTransparency(checkState == 1 ? 0.5D : 1.0D);

      this.dialog.putPendingProperty(DrawingShape.FILL_KEY, fp);
    }
  }
}
