package com.tf.show.ui;

import com.tf.show.Presentation;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.CharClassifier;
import com.tf.show.text.FontSizeAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This is a ComboBox to edit font sizes.
 */
public class FontSizeComboBox extends JComboBox implements ActionListener
{
    /** The last valid value this combo can accept. */
    private String lastValue;

    /** The lower bound of font size. */
    private final int minValue = 1;

    /** The upper bound of font size. */
    private final int maxValue = 150;

    /**
     * Added as mouse listener on the editor field and used by restoreFocus to find the current
     * view; dispose detaches it and clears this reference.
     */
    private Presentation mouseHandler;

    /** Constructor. */
    public FontSizeComboBox(Presentation mouseHandler)
    {
        super();
        this.mouseHandler = mouseHandler;
        
        this.setEditable(true);
        // Swing gives the editor the combo's focusability: the text field itself takes the focus
        this.getEditor().getEditorComponent().setFocusable(true);
        // The combo width is measured from this prototype string rather than from the list
        // entries.
        this.setPrototypeDisplayValue("96");

        // float listing
        FontSizeListModel model = new FontSizeListModel(this);
        this.setModel(model);
        
        // load current font settings.
        String sizeAttr = CharClassifier.getCurrentFontSize();

        // select the current size.
        this.setSelectedItem(sizeAttr);
        // Starts as the current font size, so an invalid first entry restores the size that was
        // shown.
        this.lastValue = sizeAttr;
        
        // to set last valid value
        this.addActionListener(this);
        

        // to set focus with escape key
        ((JTextField)this.getEditor().getEditorComponent()).addKeyListener(
            new EscapeKeyListener(this));
        
        ((JTextField)this.getEditor().getEditorComponent()).addFocusListener(
            new EditorFocusListener(this));
        
        ((JTextField) this.getEditor().getEditorComponent()).addMouseListener(mouseHandler);
    }
    
    /**
     * Both overrides return false, so the combo is never a focus target; focus goes back to the
     * view after each action.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    public boolean isFocusable() {
        return false;
    }
    
    /**
     * Only forwards the call when the enabled state actually changes.
     */
    public void setEnabled(boolean enabledState)
    {
        // A call that repeats the current state is dropped.
        if (enabledState != isEnabled())
        {
            super.setEnabled(enabledState);
        }
    }
    
    /**
     * Selects the item corresponding to the specified value.
     * @param value size value which is selected by this component
     */
    public void setSelectedValue(String value)
    {
        // to prevent action event occurs.
        this.removeActionListener(this);
        
        // Because this combo is not listening here, a programmatic selection never runs a
        // FontSizeAction.
        this.setSelectedItem(String.valueOf(value));
        
        // listen again
        this.addActionListener(this);

    }


    //
    // implementations
    //

    
    public void actionPerformed(ActionEvent e)
    {
        String value = null;
        // Stays -1 whenever the text is not an integer; -1 is the "not a number" marker checked
        // below.
        int fSize = -1;
        
        // When the combo itself fires, the size is the selected item; from any other source it
        // comes from the action command.
        if (e.getSource() instanceof FontSizeComboBox) {
            value = (String) getSelectedItem();
            try {
                fSize = Integer.parseInt(value);
            } catch (Throwable t) {
            }
            
        } else {
            value = e.getActionCommand();
            try {
                fSize = Integer.parseInt(value);
            } catch (Throwable t) {
            }
            // A non-numeric command changes no size: the editor shows the selected item again and
            // focus returns to the view.
            if (fSize == -1) {
                // the command is not a number: show the selected item instead.
                value = this.getSelectedItem().toString();
                ((JTextField)this.getEditor().getEditorComponent()).setText(value);
                this.setSelectedValue(value);
                this.setPopupVisible(false);
                restoreFocus();
                return;
            } else {
                this.setPopupVisible(false);
            }
        }

        // if the input data is permissible, execute its action
        // otherwise, restore the last valid value
        if (this.isValidSize(value)) {
            // Only text that passed isValidSize is recorded here, so later invalid input is reset
            // to a size in 1..150 or to the initial size.
            this.lastValue = value;
            // isValidSize succeeded, so parsing worked and fSize is not -1 here.
            FontSizeAction action = new FontSizeAction(fSize);
            action.actionPerformed(e);
            
        } else {
            ((JTextField)this.getEditor().getEditorComponent()).setText(this.lastValue);
        }
        
        // Focus returns to the view whether or not the entry was accepted.
        restoreFocus();
    }

    private void restoreFocus() {
        // In an editor with a source text view, the focus request is deferred with invokeLater
        // until the current event has been handled. With no current view, nothing is focused.
        ShowViewPanel currentView = mouseHandler.getDocumentViewPane().getCurrentEditor();
        if (currentView != null) {
            if (currentView instanceof ShowEditor) {
                PlaceholderTextView sourceTextView = ((ShowEditor) currentView).getActiveTextView();
                if (sourceTextView != null) {
                    SwingUtilities.invokeLater(new EditorFocusRequestTask(this, sourceTextView));
                } else {
                    currentView.requestFocus();
                }
            } else {
                currentView.requestFocus();
            }
        }
    }
    
    /**
     * Checks that the value which is set by user is valid.
     * @return true is valid value, false otherwise
     */
    private boolean isValidSize(String size)
    {
        int sizeInt;
        boolean valid = true;

        try
        {
            sizeInt = Integer.parseInt(size);
            // Both bounds are inclusive: 1 and 150 pass, 0 and 151 fail. Null or non-numeric text
            // makes parseInt throw, which yields false.
            valid = (sizeInt >= this.minValue && sizeInt <= this.maxValue)? true : false;
        }
        catch (Exception e)
        {
            valid = false;
        }

        return valid;
    }
    
    public void dispose() {
        ((JTextField) this.getEditor().getEditorComponent()).removeMouseListener(mouseHandler);        
        // Call only once the combo is no longer used, since restoreFocus reads mouseHandler.
        mouseHandler = null;
    }

    /** Lets the editor listeners return the focus to the current view. */
    static void requestViewFocus(FontSizeComboBox comboBox) {
        // Package-level entry so the editor's key and focus listeners can hand focus back.
        comboBox.restoreFocus();
    }
}
