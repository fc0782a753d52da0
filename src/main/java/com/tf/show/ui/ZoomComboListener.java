/*
 * Turns zoom combo events into zoom changes on the ZoomComboBox's view. Action events carrying the
 * comboBoxEdited command apply typed values that match no listed item. Item selection events apply
 * a chosen preset or, for the fit label, the view's fit zoom. Both handlers ignore events while
 * the editor field lacks focus.
 */
package com.tf.show.ui;

import com.tf.show.common.ShowCommon;
import com.tf.show.editor.ShowEditor;
import com.tf.show.ui.slidenote.NoteView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class ZoomComboListener implements ActionListener, ItemListener {
    private final ZoomComboBox zoomBox;

    ZoomComboListener(ZoomComboBox zoomBox) {
        this.zoomBox = zoomBox;
    }
    
    public void actionPerformed(ActionEvent e) {
        final String zoom = e.getActionCommand();
        String inputText;              
        JTextField editor = null;
                
        // JComboBox uses this command when the editor's text is committed; any other action
        // command is ignored here.
        if ( zoom.equals( "comboBoxEdited" ) ){  
            Object obj = e.getSource();
            
            JComboBox combo = null;
            
            if (obj instanceof JComboBox) {
                combo = (JComboBox) obj;
                editor = (JTextField)combo.getEditor().getEditorComponent();
            }
            
            if (editor==null || combo==null) {
                ShowCommon.debugLog(ShowCommon.getCallerName(),"EDITED : combo is null, editor is null");
                return;
            }
            
            if (editor.hasFocus() == false) {
                return;
            }
            
            inputText = editor.getText();
            
            boolean inList = false;
            // The match is on exact text: 200% matches a preset and is left alone, while 200 or
            // 1000 is parsed.
            for (int itemIndex = 0, itemCount = combo.getItemCount(); itemIndex < itemCount; itemIndex++) {
                if (inputText.equals(combo.getItemAt(itemIndex).toString())) {
                    inList = true;
                    break;
                }
            }
            
            if (!inList) {
                int zoomVal = ZoomComboBox.getView(zoomBox).getIndex();
                // In an edit view 1000 is clamped to 400 and applied with fit mode off; abc gives
                // -1, and the editor shows the view's current zoom again.
                int newZoom = ZoomComboBox.parseZoomText(zoomBox, inputText);
                if (newZoom != -1)
                {
                    ZoomComboBox.applyFitToWindow(zoomBox, false);
                    ZoomComboBox.scheduleSelect(zoomBox, newZoom);
                    ZoomComboBox.changeZoom(zoomBox, newZoom);
                }
                else
                {
                    zoomBox.setZoomText(zoomVal);
                }
                ZoomComboBox.restoreViewFocus(zoomBox);
            }
           
        }
    }
    
    

    public void itemStateChanged(ItemEvent e) {
        JTextField editor = null;
        JComboBox combo = null;
        Object obj = e.getSource();
        if (obj instanceof JComboBox) {
            combo = (JComboBox) obj;
            editor = (JTextField)combo.getEditor().getEditorComponent();
            if (editor==null || combo==null) {
                ShowCommon.debugLog(ShowCommon.getCallerName(),"CHANGED : combo is null, editor is null");
                return;
            }
            
            if (editor.hasFocus() == false) {
                return;
            }
           
            if ( e.getStateChange() == ItemEvent.SELECTED) {
                // A selection event with no selected index changes nothing.
                if (combo.getSelectedIndex() == -1) {
                    return;
                }
                
                // This is the view's zoom before this selection, compared with the fit zoom below.
                final int zoomVal = ZoomComboBox.getView(zoomBox).getIndex();
            
            String text;
                
            int unit = -1;
            text = combo.getSelectedItem().toString();
            if (text.equals(ZoomComboBox.fitLabel)) {
                ZoomComboBox.applyFitToWindow(zoomBox, true);
                if (ZoomComboBox.getView(zoomBox).isEditView()) {
                    unit = ((ShowEditor)ZoomComboBox.getView(zoomBox)).getFitZoom();
                } else if (ZoomComboBox.getView(zoomBox).isSlideNoteView()) {
                    unit = ((NoteView)ZoomComboBox.getView(zoomBox)).computeFitZoom();
                }

                // A missing fit zoom (-1), or one equal to the current zoom, leaves the scale
                // alone and only reselects the current value, for example a fit of 87 while 87 is
                // shown.
                if (unit == -1 || unit == zoomVal) {
                    ZoomComboBox.scheduleSelect(zoomBox, zoomVal);
                    ZoomComboBox.restoreViewFocus(zoomBox);
                    return;
                }
                
                // Otherwise the selection is cleared, then the fit zoom is queued for selection
                // and applied.
                combo.setSelectedIndex(-1);

                ZoomComboBox.scheduleSelect(zoomBox, unit);
                ZoomComboBox.changeZoom(zoomBox, unit);
            } else {
                text = editor.getText();
            
                // For a preset, the number is read from the editor text before the % sign, such as
                // 66 from 66%, and applied with fit mode off without the parseZoom clamping.
                unit = Integer.parseInt(text.substring(0, editor.getText().indexOf('%')));
                ZoomComboBox.applyFitToWindow(zoomBox, false);
                ZoomComboBox.changeZoom(zoomBox, unit);
            }
            ZoomComboBox.restoreViewFocus(zoomBox);
            }
        }
    }
}
