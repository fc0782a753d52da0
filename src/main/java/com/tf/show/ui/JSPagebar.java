/*
 * Null-layout panel that stacks two buttons vertically: up runs action 100 and down runs action
 * 101. Each button is sized by its action's icon size and uses the Presentation as mouse listener.
 * The preferred size is one button wide and two tall, based on the last button size read.
 */
package com.tf.show.ui;

import com.tf.common.control.TFButton;
import com.tf.common.control.TFPanel;
import com.tf.show.Presentation;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.editor.ShowEditorPanel;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * Slide page bar to move to the previous or next page.
 * 
 */
public class JSPagebar extends TFPanel {

    // Computing offset
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Overwritten by the down button's icon size, so the preferred size follows action 101's size.
     */
    private int buttonSize = 0;

    // buttons. 
    private TFButton upButton;
    private TFButton downButton;
    
    // presentation listener
    private Presentation listener = null;
    
    /**
     * @param listener
     */
    public JSPagebar(Presentation listener) {
        super();
        setRenderingMode(3);
        
        this.listener = listener;
        this.setLayout(null);
        
        initButtons();
    }
    
    /**
     * Initialize page bar buttons
     */
    private void initButtons() {
        
        // 'up' button to move previous page.
        this.upButton = new PageUpButton(this);

        add(this.upButton);
        this.upButton.setAction(this.listener.getAction(100));
        this.upButton.setRolloverIcon((Icon) this.upButton.getAction().getValue("RolloverIcon"));
        this.upButton.setDisabledIcon((Icon) this.upButton.getAction().getValue("DisabledIcon"));
        this.buttonSize = ShowActionConstant.getIconSize(100);
        this.upButton.setBounds(this.offsetX, this.offsetY, this.buttonSize, this.buttonSize);
        this.upButton.setRequestFocusEnabled(false);
        this.upButton.addMouseListener(this.listener);

        // To account an offset for down button.
        this.offsetY += this.buttonSize;
        
        // 'down' button to move next page.
        this.downButton = new PageDownButton(this);

        // offsetY was advanced by the up button's size, so with size 16 the up button sits at
        // (0,0) and the down button at (0,16).
        add(this.downButton);
        this.downButton.setAction(this.listener.getAction(101));
        this.downButton.setRolloverIcon((Icon) this.downButton.getAction().getValue("RolloverIcon"));
        this.downButton.setDisabledIcon((Icon) this.downButton.getAction().getValue("DisabledIcon"));
        this.buttonSize = ShowActionConstant.getIconSize(101);
        this.downButton.setBounds(this.offsetX, this.offsetY, this.buttonSize, this.buttonSize);
        this.downButton.setRequestFocusEnabled(false);
        this.downButton.addMouseListener(this.listener);

        if ((Object) getParent() instanceof ShowEditorPanel) {
            this.upButton.addMouseListener(
            		((ShowEditorPanel) (Object) getParent()).getPageMouseListener());
            this.downButton.addMouseListener(
            		((ShowEditorPanel) (Object) getParent()).getPageMouseListener());
        }
        
    }

    /**
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        
        // Example: button size 16 gives a preferred size of 16 by 32.
        int width = this.buttonSize;
        int height = this.buttonSize * 2;
        return new Dimension(width, height);
    }
   
    /**
	 * Clears up this page bar.
	 */
	public void dispose() {

		// Only the Presentation listener is removed here.
		this.upButton.removeMouseListener(this.listener);
		this.downButton.removeMouseListener(this.listener);

		this.listener = null;
	}
    
    /**
     * {@inheritDoc}
     */
    protected void finalize() throws Throwable {
    	// Detaches the listener on collection as a fallback for a missed dispose call.
    	this.dispose();
        super.finalize();
    }
}
