/*
 * Editable combo box that shows and sets the zoom of a view of the current document. reloadItems
 * rebuilds its list of preset percentages and fit label for the kind of view, and parseZoom clamps
 * typed values into the matching minZoom to maxZoom range. ZoomComboListener and, on Windows-like
 * platforms, ZoomComboKeyListener turn user input into zoom changes through the static accessors
 * at the end. The view field stays null until setView, reloadItems or syncFromView sets it, and
 * setZoom, the fit flag and focus handling all act on it.
 */
package com.tf.show.ui;

import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.common.StringResources;
import com.tf.show.ui.restorepane.SlideSorterPane;
import com.tf.show.ui.slidenote.NoteView;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This is a ComboBox to edit zoom levels.
 */
public class ZoomComboBox extends JComboBox {
	private Presentation app;
    
    /**
     * Values are percentages without the sign; the list shows them with % appended, such as 400%.
     */
    public static String[] largePresets = {
        "400", "300", "200", "150" };
    public static String[] smallPresets = {
        "100", "75",  "66",  "50", "33", "25" };

    /**
     * Selecting this entry switches the view to its fit zoom in ZoomComboListener.
     */
    public static String fitLabel = StringResources.getString("IDS_ETC_ZOOM_FITRADIO");
    
    /**
     * These are the edit-range bounds; reloadItems narrows them to 20 and 100 for presentation,
     * outline and slide views.
     */
    private int minZoom = 10;
    private int maxZoom = 400;
    
    /** current view */
    private ShowViewPanel view;

    private ZoomComboListener listener;
    
    /** Constructor. */
    public ZoomComboBox(Presentation app) {
        super();
        this.app = app;
        
        this.setEditable(true);
        // Swing gives the editor the combo's focusability: the text field itself takes the focus
        this.getEditor().getEditorComponent().setFocusable(true);
       
        //default value
        this.populateItems();
            
        this.getEditor().getEditorComponent().addFocusListener( new ComboFocusListener(this));
        this.getEditor().getEditorComponent().addMouseListener(this.app);
        
        this.addActionListener(listener = new ZoomComboListener(this));
        this.addItemListener(listener);
        
        if (ShowCommon.isWindowsLike()) {
            this.getEditor().getEditorComponent().addKeyListener(new ZoomComboKeyListener(this));
        }
        
        // Eleven rows show the full default list at once: four large presets, six small ones and
        // the fit label.
        this.setMaximumRowCount(11);        
    }
    
    public boolean isFocusTraversable() {
        return false;
    }

    public boolean isFocusable() {
        return false;
    }
    public void setView(ShowViewPanel view)
    {
        this.view = view;
    }

    private void populateItems() {
        for (int i = 0; i < largePresets.length; i++)
            addItem(largePresets[i] + "%");
        for (int i = 0; i < smallPresets.length; i++)
            addItem(smallPresets[i] + "%");

        
        addItem(fitLabel);
        setSelectedIndex(-1);
    }

    public void reloadItems() {
        // While the window is still being built it has no view pane yet; the items follow the
        // first view shown.
        if (this.app.getDocumentViewPane() == null) {
            return;
        }
        // With the listeners removed, clearing and refilling the list fire no zoom changes.
        setEditable(false);
        
        removeActionListener(listener);
        removeItemListener(listener);
        
        this.removeAllItems();
        
        setView(this.app.getDocumentViewPane().getCurrentEditor());
        
        // Read before the list changes, so the view's current zoom can be reselected afterwards.
        int index = view.getIndex();
        
        // These views get only the small presets, no fit entry, and a range of 20 to 100 percent.
        if (view.isPresentationView() || view.isOutlineView() || view.isSlideView()) {
            for (int i = 0; i < smallPresets.length; i++)
                addItem(smallPresets[i] + "%");     
            minZoom = 20;
            maxZoom = 100; 
        } else {
            for (int i = 0; i < largePresets.length; i++)
                addItem(largePresets[i] + "%");
            for (int i = 0; i < smallPresets.length; i++)
                addItem(smallPresets[i] + "%");
            addItem(fitLabel);
            minZoom = 10;
            maxZoom = 400; 
        }
        
        setSelectedIndex(-1);

        // Queued with invokeLater, so the selection runs after this rebuild has returned and the
        // listeners are attached again.
        selectLater( index );
            
        setEditable(true);
        getEditor().getEditorComponent().setFocusable(true);
        
        addActionListener(listener);
        addItemListener(listener);
    }
    
    private void selectLater( final int index ){
        SwingUtilities.invokeLater(new IndexedRunnable(this, index)); 
    }
    
    /**
     * Shows the specified zoom value in the editor.
     * @param index zoom value in percent
     */
    public void setZoomText(int index)
    {
        // Text is written only for the view pane's current editor, so in switchView, while view
        // points at another view, the editor text stays unchanged.
        if (this.app.getDocumentViewPane() == null || view != this.app.getDocumentViewPane().getCurrentEditor()) {
            return;
        }
        
        // Zero or less, such as the -1 of a missing fit zoom, leaves the text alone.
        if (index <= 0) return;
        
        JTextField editorField = (JTextField) this.getEditor().getEditorComponent();
        
        StringBuffer zoomText = new StringBuffer(String.valueOf(index));
        zoomText.append('%');
        editorField.setText(zoomText.toString());
        

    }
    
    /**
     * Parse zoom text
     * @param zoomText text
     * @return If the command is not a valid number, this method returns -1.
     */
    private int parseZoom(String zoomText){
        int index = -1;
        
        // With the edit range 10 to 400, 150% gives 150, 5 gives 10, 500% gives 400, and abc gives
        // -1; a parsed number always comes back clamped, so -1 means the text did not parse.
        if (zoomText.endsWith("%")) {
            try {
                index = Integer.parseInt(zoomText.substring(0, zoomText.length() - 1));
                if(index < minZoom) index = minZoom;
                if (index > maxZoom) index = maxZoom;
            } catch (Exception ex) {
                index = -1;
            }
        } else {
            try {
                index = Integer.parseInt(zoomText);
                if (index < minZoom) index = minZoom;
                if (index > maxZoom) index = maxZoom; 
            } catch (Exception ex) {
                index = -1;
            }
        }
        return index;        

    }
    

    /**
     * Synchronizes the zoom value with the view. 
     */
    public void syncFromView(){
        
        setView( this.app.getDocumentViewPane().getCurrentEditor() );
        int unit = -1;
        // Edit and slide-note views supply a fit zoom; for any other view unit stays -1, which
        // setZoomText skips.
        if (view.isEditView()) { 
            unit = ((ShowEditor) view).getFitZoom();      
        } else if (view.isSlideNoteView()) {
            unit = ((NoteView)view).computeFitZoom();
        }         
        setZoom(unit, true);
        
    }
    
    public void switchView ( ShowViewPanel view ) {
        if (view == null) {
            return;
        }
        
        // only edit and slide note views are handled
        if(!view.isEditView() && !view.isSlideNoteView()) {
            return;
        }
        
        // setZoom works on the view field, so the field briefly points at the given view and is
        // restored afterwards.
        ShowViewPanel backup = this.view;
        
        setView( view );
        
        int index = -1;
        if (view.isEditView()) {
            index = ((ShowEditor)view).getFitZoom();
        } else if (view.isSlideNoteView()) {
            index = ((NoteView)view).computeFitZoom();
        }
        
        // Unless the given view is also the current editor, setZoomText writes nothing here.
        setZoom(index, true);
        // restore the previous view
        setView( backup );
        
        if(this.view == null) return;
        index = this.view.getIndex();
        setZoomText( index );
    }
    
    private void applyZoom( int index ){
        // For an outline view the value goes to SlideSorterPane.scrollToIndex instead of setScale;
        // the cast requires that view to be a SlideSorterPane.
        if( view.isOutlineView() ){
            ((SlideSorterPane)view).scrollToIndex(index);
            
        }else{
            view.setScale(index);
        } 
    }

    public void setZoom( int index, boolean fitToWin ){
        setFitToWindow( fitToWin );
        setZoomText(index);
        applyZoom(index);
    }
    
    private void focusView() {
        if (view != null) {
            if (view instanceof ShowEditor) {
                PlaceholderTextView sourceTextView = ((ShowEditor) view).getActiveTextView();
                if(sourceTextView != null){
                    // A text view being edited gets focus later, through a FocusRunnable queued
                    // with invokeLater; otherwise the view asks for focus at once.
                    SwingUtilities.invokeLater(new FocusRunnable(this, sourceTextView)); 
                } else {
                    view.requestFocus();
                }
            } else {
                view.requestFocus();
            }
        }
    }
    
    private void setFitToWindow(boolean fitToWin) {
        // Edit views take the fit flag itself and slide-note views a pending repaint flag; any
        // other view is unchanged.
        if (view.isEditView())
            ((ShowEditor)view).setFitToWindow(fitToWin);
        if (view.isSlideNoteView())
            ((NoteView)view).setPendingRepaint(fitToWin);
    }
    
    /**
     * Only forwards the call when the enabled state actually changes.
     */    
    public void setEnabled(boolean enabledState){
        if (enabledState != isEnabled()) {
            super.setEnabled(enabledState);
        }
    }
    
    public void dispose() {
        this.app = null;
    }

    // accessors for the combo's listeners

    static ShowViewPanel getView(ZoomComboBox box) {
        return box.view;
    }

    static int parseZoomText(ZoomComboBox box, String zoomText) {
        return box.parseZoom(zoomText);
    }

    static void applyFitToWindow(ZoomComboBox box, boolean fitToWin) {
        box.setFitToWindow(fitToWin);
    }

    static void scheduleSelect(ZoomComboBox box, int index) {
        box.selectLater(index);
    }

    static void changeZoom(ZoomComboBox box, int index) {
        box.applyZoom(index);
    }

    static void restoreViewFocus(ZoomComboBox box) {
        box.focusView();
    }
}
