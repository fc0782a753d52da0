/*
 * Null-layout panel that lays out page view buttons left to right. Three toggle buttons for
 * commands 112, 113 and 114 share a ButtonGroup, and a separate push button for action 115 follows
 * them. Each button takes its action, icons and size from the Presentation and uses it as mouse
 * listener. A hidden toggle button in the group lets the bar show no visible selection. The
 * selected command is read back by parsing the action command.
 */
package com.tf.show.ui;

import com.tf.common.control.TFButton;
import com.tf.common.control.TFPanel;
import com.tf.common.control.TFToggleButton;
import com.tf.show.Presentation;
import com.tf.show.action.ShowActionConstant;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Slide page's view mode bar.
 */
public class JSPageViewbar extends TFPanel {

    /**
     * Running x position: addButton advances it by each icon size, while offsetY stays 0.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    
    private Presentation listener = null;

    private ButtonGroup buttonGroup;
    private AbstractButton defaultButton;
    private TFButton pageViewButton = null;
    
    /**
     * @param listener
     */
    public JSPageViewbar(Presentation listener) {
        super();
        setRenderingMode(3);
        
        
        this.listener = listener;
        this.setLayout(null);
        
        initButtons();        
    }
    
    /**
     * Initialize buttons.
     */
    private void initButtons() {
        
        this.buttonGroup = new ButtonGroup();
        
        // default button to prevent unselected state of button group
        this.defaultButton = new JToggleButton();
        // Never added to the panel, so selecting it clears the visible selection while the group
        // keeps a selected member.
        this.buttonGroup.add(this.defaultButton);
        
        // page view buttons
        addButton(this.buttonGroup, 112);
        addButton(this.buttonGroup, 113);
        addButton(this.buttonGroup, 114);
        
        // Placed at the offset reached after the three toggle buttons. It is not in the group, so
        // it never counts as the selection.
        this.pageViewButton = new PageViewButton(this);
        this.pageViewButton.setAction(this.listener.getAction(115));
        // hideActionText together with setText(null) keeps the action's name off the button so
        // that only icons show.
        this.pageViewButton.putClientProperty("hideActionText", Boolean.TRUE);
        this.pageViewButton.setHorizontalTextPosition(AbstractButton.CENTER);
        this.pageViewButton.setText(null);
        this.pageViewButton.setRolloverIcon((Icon) this.pageViewButton.getAction().getValue("RolloverIcon"));
        this.pageViewButton.setDisabledIcon((Icon) this.pageViewButton.getAction().getValue("DisabledIcon"));
        int size = ShowActionConstant.getIconSize(115);
        this.pageViewButton.setBounds(this.offsetX, this.offsetY, size, size);
        this.pageViewButton.setRequestFocusEnabled(false);
        this.pageViewButton.addMouseListener(this.listener);
        add(this.pageViewButton);
        
    }
    
    /**
     * Add page view button.
     * 
     * @param command	
     */
    private void addButton(ButtonGroup group, int command) {
        
        // Each call configures one toggle button from the action for its command and places it at
        // the current offset.
        TFToggleButton button = new PageViewbarButton(this);
 
        // Basic button setting.
        button.setAction(this.listener.getAction(command));
        button.putClientProperty("hideActionText", Boolean.TRUE);
        button.setHorizontalTextPosition(AbstractButton.CENTER);
        button.setText(null);
        button.setIcon((Icon) button.getAction().getValue("SmallIcon"));
        button.setRolloverIcon((Icon) button.getAction().getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) button.getAction().getValue("DisabledIcon"));
        int size = ShowActionConstant.getIconSize(command);
        // With icon sizes of 24, for example, the buttons land at x 0, 24 and 48, and the page
        // view button at 72.
        button.setBounds(this.offsetX, this.offsetY, size, size);        
        button.setRequestFocusEnabled(false);
        button.addMouseListener(this.listener);
        
        // The command is kept as the action command to identify
        // the selected page view button. 
        button.setActionCommand(String.valueOf(command));
        
        // Add to the button group.
        group.add(button);
        
        this.offsetX += size;
        add(button);
    }
    
    /**
     * @return the command of the selected button, or -1
     */
    public int getSelectedValue() {
        
        int value = -1;
        // The hidden default button has no action command, so it gives null and the parse fails.
        // The result is -1 both when it is selected and when nothing is selected.
        String str = this.buttonGroup.getSelection() == null ? null
                : this.buttonGroup.getSelection().getActionCommand();
        
        try {
            value = Integer.parseInt(str);
        } catch(Exception e) {
        }
        
        return value ;
    }
    
    /**
     * @return abstract button.
     */
    public AbstractButton getSelectedButton() {
        
        AbstractButton button = null;
        
        // May return the hidden default button when no visible toggle is selected.
        for (Enumeration e = this.buttonGroup.getElements(); e.hasMoreElements();) {
            AbstractButton b = (AbstractButton) e.nextElement(); 
            if (b.isSelected()) {
                button = b;
                break;
            }
        }
        
        return button;
    }
    
    /**
     * Set up selected command.
     * 
     * @param command
     */
    public void setSelectedCommand(int command) {
        
        AbstractButton button = null;
        
        for (Enumeration e = this.buttonGroup.getElements(); e.hasMoreElements();) {
            AbstractButton b = (AbstractButton) e.nextElement(); 
            // Buttons are matched by action identity. A command with no toggle in the group, such
            // as 115, selects the hidden default button and clears the visible selection.
            if (b.getAction() == this.listener.getAction(command)) {
                button = b;
                break;
            }
        }
        
        if (button == null) {
            this.defaultButton.setSelected(true);
        } else {
            button.setSelected(true);
        }
        
    }

    /**
	 * Clears up this view bar.
	 */
	public void dispose() {

		// Covers the group members only; the page view button is outside the group and is detached
		// separately below.
		for (Enumeration e = this.buttonGroup.getElements(); e
				.hasMoreElements();) {
			AbstractButton button = (AbstractButton) e.nextElement();
			button.removeMouseListener(this.listener);
		}

		this.pageViewButton.removeMouseListener(this.listener);
		this.listener = null;
		
	}
    
    /**
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
    	// Detaches listeners when the panel is collected, even if dispose was never called.
    	this.dispose();
        super.finalize();
    }
}
