/*
 * Collects text alignment and cell margin changes into the dialog's pending text box property.
 * Each margin spinner writes only its own side of commonMargins. Sides that were never touched
 * keep their loaded value, which may be UNSET_VALUE. Later, applyMarginsToShape builds the insets
 * for each shape. It takes every side of commonMargins that is set and keeps the shape's own value
 * for the other sides.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.event.SpinEvent;
import com.tf.common.control.event.SpinListener;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.TextBoxProperties;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FormatTableDlg$TextBoxPaneListener
  implements ItemListener, SpinListener
{
  private final FormatTableDlg dialog;

  FormatTableDlg$TextBoxPaneListener(FormatTableDlg dialog)
  {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only selection events count, so the deselect event fired when switching items is ignored;
    // the index 0 to 5 matches the six combo items.
    if ((!this.dialog.initialized) || (e.getStateChange() != 1)) {
      return;
    }
    int index = this.dialog.textAlignmentCombo.getSelectedIndex();
    TextBoxProperties tb = (TextBoxProperties)this.dialog.getPendingProperty(DrawingShape.TEXT_BOX_KEY);
    if (tb == null) {
      tb = new TextBoxProperties();
      tb.setDefined(true);
    }
    tb.setAlignment(index);
  
    this.dialog.putPendingProperty(DrawingShape.TEXT_BOX_KEY, tb);
  }

  public void onSpinnerChanged(SpinEvent e)
  {
    if (!this.dialog.initialized) {
      return;
    }
    if (e.getSource().equals(this.dialog.marginLeftSpinner)) {
      double newValue = this.dialog.marginLeftSpinner.getDoubleValue();
      // The value is converted from display units to document units; setting only the left spinner
      // leaves the other three sides of commonMargins as they were.
      this.dialog.commonMargins.left = this.dialog.getMarginConverter().toDocumentValue(newValue);
    } else if (e.getSource().equals(this.dialog.marginTopSpinner)) {
      double newValue = this.dialog.marginTopSpinner.getDoubleValue();
      this.dialog.commonMargins.top = this.dialog.getMarginConverter().toDocumentValue(newValue);
    } else if (e.getSource().equals(this.dialog.marginRightSpinner)) {
      double newValue = this.dialog.marginRightSpinner.getDoubleValue();
      this.dialog.commonMargins.right = this.dialog.getMarginConverter().toDocumentValue(newValue);
    } else if (e.getSource().equals(this.dialog.marginBottomSpinner)) {
      double newValue = this.dialog.marginBottomSpinner.getDoubleValue();
      this.dialog.commonMargins.bottom = this.dialog.getMarginConverter().toDocumentValue(newValue);
    }
    // Runs for any spin source, so the pending property is put again even when no side changed.
    applyMargins();
  }

  private void applyMargins()
  {
    TextBoxProperties tb = (TextBoxProperties)this.dialog.getPendingProperty(DrawingShape.TEXT_BOX_KEY);
    if (tb == null) {
      tb = new TextBoxProperties();
      tb.setDefined(true);
    }

    tb.setInsets(FormatTableDlg.ZERO_INSETS);

    this.dialog.putPendingProperty(DrawingShape.TEXT_BOX_KEY, tb);
  }
}
