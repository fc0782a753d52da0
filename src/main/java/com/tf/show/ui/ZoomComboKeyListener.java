/*
 * On a released ENTER key in the zoom combo's editor, applies typed text that matches no listed
 * item as the new zoom of the combo's view, turning fit mode off. Text that does not parse puts
 * the view's current zoom back into the editor, and focus then returns to the view. The steps
 * match the comboBoxEdited branch of ZoomComboListener.
 */
package com.tf.show.ui;

import com.tf.show.common.ShowCommon;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Key listener that applies the typed zoom value on ENTER.
 *
 */
class ZoomComboKeyListener implements KeyListener {
    private final ZoomComboBox zoomCombo;

    ZoomComboKeyListener(ZoomComboBox zoomCombo) {
        this.zoomCombo = zoomCombo;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {                
            final int zoomVal;
            String text;
            JTextField editor = null;
            JComboBox combo = null;
            ShowViewPanel v;
            Container parent;
            
            Object obj = e.getSource();
            
            if (obj instanceof JTextField) {
                editor = (JTextField) obj;
                
                parent = editor.getParent();
                // Walks up from the editor to its enclosing JComboBox, whose items are compared
                // below; an editor outside any combo is logged and ignored.
                while (parent != null) {
                    if (parent instanceof JComboBox) {
                        combo = (JComboBox)parent;
                        break;
                    }
                    parent = parent.getParent();
                }                
            }
            
            if (editor==null || combo==null) {
                ShowCommon.debugLog(ShowCommon.getCallerName(),"MAC EDITED : combo is null, editor is null");
                return;
            }
            
            // Only typing in the focused editor counts.
            if (editor.hasFocus() == false) {
                return;
            }
            
            text = editor.getText();
            
            boolean inList = false;
            // The match is on exact text: 75% equals a preset and is skipped here, while 75 is
            // parsed and applied.
            for (int itemIndex = 0, itemCount = combo.getItemCount(); itemIndex < itemCount; itemIndex++) {
                if (text.equals(combo.getItemAt(itemIndex).toString())) {
                    inList = true;
                    break;
                }
            }
            
            if (!inList) {
                v = ZoomComboBox.getView(this.zoomCombo);
                zoomVal = v.getIndex();
                
                int newZoom = ZoomComboBox.parseZoomText(zoomCombo, text);
                if (newZoom != -1) { 
                    ZoomComboBox.applyFitToWindow(zoomCombo, false);
                    // The selection is queued for later, so it runs after changeZoom has applied
                    // the value.
                    ZoomComboBox.scheduleSelect(zoomCombo, newZoom);
                    ZoomComboBox.changeZoom(zoomCombo, newZoom); 
                } else {
                    zoomCombo.setZoomText(zoomVal);
                }               
                ZoomComboBox.restoreViewFocus(zoomCombo);   
            }
            
        }
    }
}
