/*
 * Zoom dialog for a presentation. It reads the current zoom index from the active editor and
 * preselects the matching preset radio, or a hidden radio for any other value. It keeps the radios
 * and the percent spinner in step, and applies the choice on OK. initDefaults and addListeners use
 * the controls fetched in initComponents and the group and spinner model built in
 * setActionCommands, so they must run after those two. Selecting a preset radio writes its percent
 * into the spinner, and typing a preset percent selects its radio. onOk checks a range that
 * depends on the view before applying anything.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.control.event.SpinEvent;
import com.tf.common.control.event.SpinListener;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.Presentation;
import com.tf.show.editor.ShowEditor;
import com.tf.show.ui.ShowViewPanel;
import com.tf.show.ui.slidenote.NoteView;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * A dialog for the zoom.
 * 
 */
public class ZoomDlg extends ShowDefaultDlg implements ItemListener {
	
    /** The zoom percent spin. */
    private TFSpinControl      percentSpinner;
    
    /** The fit radio. */
    private JRadioButton       fitRadio;
    
    /** The 400% radio. */
    private JRadioButton       radio400;
    
    /** The 200% radio. */
    private JRadioButton       radio200;
    
    /** The 100% radio. */
    private JRadioButton       radio100;
    
    /** The 66% radio. */
    private JRadioButton       radio66;
    
    /** The 50% radio. */
    private JRadioButton       radio50;
    
    /** The 33% radio. */
    private JRadioButton       radio33;
    
    /** The hidden radio selected for any other zoom. */
    private JRadioButton       invisibleRadio;
    
    /** The Button group. */
    private ButtonGroup        zoomGroup;
    
    /**
     * The current editor, cast to ShowViewPanel in initDefaults; every view check in the
     * listeners, selectZoomButton and onOk reads it, so it must be set before any of them runs.
     */
    private ShowViewPanel viewSettings;
    
    /**
     * Zoom index read from the editor when the dialog opens; the fit radio puts it back into the
     * spinner, and onOk restores it when the spinner input is invalid.
     */
    private int currentZoom;

    /**
     * The Constructor.
     * 
     * @param slide the presentation
     */
    public ZoomDlg(Presentation slide) {
        super(slide);

        setupContainer((Container) this);
    }

    protected void loadLayout() {
        // bind the resource
        loadDialogResource("com/tf/show/resources/ZoomDlg.ui", "com.tf.show.resources.ShowDlgResource", getClass().getClassLoader());
    }



    protected void initComponents() {
        // get components from the dialog.
    	fitRadio = (JRadioButton) findComponent("IDC_DLG_ZOOM_FITRADIO");
    	radio400 = (JRadioButton) findComponent("IDC_DLG_ZOOM_400RADIO");
    	radio200 = (JRadioButton) findComponent("IDC_DLG_ZOOM_200RADIO");
    	radio100 = (JRadioButton) findComponent("IDC_DLG_ZOOM_100RADIO");
    	radio66 = (JRadioButton) findComponent("IDC_DLG_ZOOM_66RADIO");
    	radio50 = (JRadioButton) findComponent("IDC_DLG_ZOOM_50RADIO");
    	radio33 = (JRadioButton) findComponent("IDC_DLG_ZOOM_33RADIO");
    	invisibleRadio = (JRadioButton) findComponent("IDC_DLG_ZOOM_INVISIBLE");
        
        percentSpinner = (TFSpinControl) findComponent("IDC_DLG_ZOOM_PERCENTRADIO");
    }


    /**
     * The spinner model allows 0 to 9999 with no fraction digits, so the view-dependent limits are
     * only enforced later in onOk.
     */
    protected void setActionCommands() {
        SpinnerNumberModel  model;
        
        // make spin controls
        model = new SpinnerNumberModel(0, 0, 9999, 1);
        SpinnerUtil.setFractionDigits(percentSpinner, 0, true);
        SpinnerUtil.setModel(percentSpinner, model);

        // make button group
        zoomGroup = new ButtonGroup();
        zoomGroup.add(fitRadio);
        zoomGroup.add(radio400);
        zoomGroup.add(radio200);
        zoomGroup.add(radio100);
        zoomGroup.add(radio66);
        zoomGroup.add(radio50);
        zoomGroup.add(radio33);
        // The hidden radio belongs to the same group, so selecting it clears every visible preset
        // when the zoom matches none of them.
        zoomGroup.add(invisibleRadio);
        
        invisibleRadio.setVisible(false);
            
    }


    /**
     * Disables the fit, 400% and 200% radios for view mode 1 in every case, and for modes 0 and 4
     * only when the editor is an outline or slide view; any other mode leaves them enabled.
     */
    protected void initDefaults() {
        ShowViewPanel vp;
		int viewType = getPresentation().getDocumentViewPane().getViewMode();
        
        vp = getPresentation().getDocumentViewPane().getCurrentEditor();
        setViewSettings((ShowViewPanel) getPresentation().getDocumentViewPane().getCurrentEditor());
        
        currentZoom = viewSettings.getIndex();
        
        switch(viewType){
        case 0:
        case 4:
        	if(vp.isOutlineView() || vp.isSlideView()){
                fitRadio.setEnabled(false);
                radio400.setEnabled(false);
                radio200.setEnabled(false);
        	}
            break;
        case 1:
            fitRadio.setEnabled(false);
            radio400.setEnabled(false);
            radio200.setEnabled(false);
        	break;
        }

        // check zoom value
        selectZoomButton(currentZoom);
    }
    
    /**
     * The seven visible radios share this dialog as item listener, while the spinner gets its own
     * listener to map typed values back to radios.
     */
    protected void addListeners(){
    	fitRadio.addItemListener(this);
    	radio400.addItemListener(this);
    	radio200.addItemListener(this);
    	radio100.addItemListener(this);
    	radio66.addItemListener(this);
    	radio50.addItemListener(this);
    	radio33.addItemListener(this);

    	percentSpinner.addSpinListener(new SpinListener() {
			public void onSpinnerChanged(SpinEvent t) {
				int zoom;
				zoom = (int) t.getValue();

				// A typed 400 or 200 selects its radio only in edit or slide-note view; in any
				// other view those two values just break, leaving the previous radio selected. Any
				// value with no preset, such as 75, selects the hidden radio.
				switch(zoom)
				{
				case 400:
					if(viewSettings.isEditView() || viewSettings.isSlideNoteView())
						radio400.setSelected(true);
					break;
				case 200:
					if(viewSettings.isEditView() || viewSettings.isSlideNoteView())
						radio200.setSelected(true);
					break;
				case 100:
					radio100.setSelected(true);
					break;
				case 66:
					radio66.setSelected(true);
					break;
				case 50:
					radio50.setSelected(true);
					break;
				case 33:
					radio33.setSelected(true);
					break;
				default:
					invisibleRadio.setSelected(true);
				}
			}
    	});
    }


	/**
	 * Checks the entered zoom and applies the selected one.
	 *
	 * @return true if the zoom was applied
	 */
    public boolean onOk() {
        int minZoom = 0;
		int maxZoom = 0;
		int zoomValue = currentZoom;

		// Edit and slide-note views accept 10 to 400 percent, every other view 20 to 100. For
		// example, 500 typed in edit view is reset to 400, the spinner gets focus and false is
		// returned, so nothing is applied.
		if(viewSettings.isEditView() || viewSettings.isSlideNoteView()){
			minZoom = 10;
			maxZoom = 400;
		}else{
			minZoom = 20;
			maxZoom = 100;
		}

		if(percentSpinner.getDoubleValue() > maxZoom){
			percentSpinner.setDoubleValue(maxZoom);
			percentSpinner.requestFocus();
			return false;
		} else if(percentSpinner.getDoubleValue() < minZoom){
			percentSpinner.setDoubleValue(minZoom);
			percentSpinner.requestFocus();
			return false;
		}
        
		// The checked radio decides the zoom, and the spinner text is used only when the hidden
		// radio is selected. For example, a typed 75 selects the hidden radio, so 75 is parsed
		// from the input text and passed to setZoom.
		if (percentSpinner.isValueValid()) {
			if (fitRadio.isSelected()) {
				getPresentation().getDocumentViewPane().fitToWindow(viewSettings);
			} else if (radio400.isSelected()) {
			    getPresentation().getDocumentViewPane().setZoom(400);
			}else if (radio200.isSelected()) {
			    getPresentation().getDocumentViewPane().setZoom(200);
			} else if (radio100.isSelected()) {
			    getPresentation().getDocumentViewPane().setZoom(100);
			} else if (radio66.isSelected()) {
			    getPresentation().getDocumentViewPane().setZoom(66);
			} else if (radio50.isSelected()) {
			    getPresentation().getDocumentViewPane().setZoom(50);
			} else if (radio33.isSelected()) {
			    getPresentation().getDocumentViewPane().setZoom(33);
			}else {
     			int zoom = Integer.parseInt(percentSpinner.getInputText());
     			getPresentation().getDocumentViewPane().setZoom(zoom);
     		}
     		return true;
		} else {
		    // Invalid spinner input is replaced by the zoom the dialog opened with, and false is
		    // returned.
		    percentSpinner.setDoubleValue(zoomValue);
		    return false;
		}
	}
	
	/**
	 * Selects the fit radio when the edit view is fitting to the window or the slide-note view has
	 * a pending repaint, and otherwise the radio for the exact preset, or the hidden radio. Either
	 * way the spinner shows the numeric zoom.
	 */
	private void selectZoomButton(int zoom) {
		JRadioButton target = null;
		
		if(viewSettings.isEditView()){
			if(((ShowEditor)viewSettings).isFitToWindow()){
				fitRadio.setSelected(true);
				percentSpinner.setDoubleValue(zoom);
				return;
			}
		}else if(viewSettings.isSlideNoteView()){
			if(((NoteView)viewSettings).isPendingRepaint()){
				fitRadio.setSelected(true);
				percentSpinner.setDoubleValue(zoom);
				return;
			}
		}
		
		switch(zoom)
		{
		case 400:
			radio400.setSelected(true);
			target = radio400;
			break;
		case 200:
			radio200.setSelected(true);
			target = radio200;
			break;
		case 100:
			radio100.setSelected(true);
			target = radio100;
			break;
		case 66:
			radio66.setSelected(true);
			target = radio66;
			break;
		case 50:
			radio50.setSelected(true);
			target = radio50;
			break;
		case 33:
			radio33.setSelected(true);
			target = radio33;
			break;
		default:
			invisibleRadio.setSelected(true);    
			break;
		}
		// Focus goes only to a visible preset; it is requested through invokeLater so it happens
		// after the pending event work, not while the dialog is still being built.
		if (target != null) {
			final JRadioButton ftarget = target;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ftarget.requestFocus();
				}
			});
		}
		
		percentSpinner.setDoubleValue(zoom);
	}

    /**
     * Only SELECTED events act, so the deselection event from the previous radio is ignored. Each
     * preset writes its own percent into the spinner, while the fit radio writes the zoom the
     * dialog opened with, since fitting has no fixed percent.
     */
    public void itemStateChanged(ItemEvent evt) {
        Object changedOne = evt.getSource();
        if(changedOne == fitRadio ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                fitRadio.doClick();
                percentSpinner.setDoubleValue(currentZoom);
                return;
            }
        } else if(changedOne == radio400 ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                radio400.doClick();
                percentSpinner.setDoubleValue(400.0);
                return;
            }
        } else if(changedOne == radio200 ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                radio200.doClick();
                percentSpinner.setDoubleValue(200.0);
                return;
            }
        } else if(changedOne == radio100 ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                radio100.doClick();
                percentSpinner.setDoubleValue(100.0);
                return;
            }
        } else if(changedOne == radio66 ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                radio66.doClick();
                percentSpinner.setDoubleValue(66.0);
                return;
            }
        } else if(changedOne == radio50 ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                radio50.doClick();
                percentSpinner.setDoubleValue(50.0);
                return;
            }
        } else if(changedOne == radio33 ){
            if(evt.getStateChange() == ItemEvent.SELECTED){
                radio33.doClick();
                percentSpinner.setDoubleValue(33.0);
                return;
            }
        }
    }

	/**
	 * @param viewSettings the viewSettings to set
	 */
	private void setViewSettings(ShowViewPanel viewSettings) {
		this.viewSettings = viewSettings;
	}

}
