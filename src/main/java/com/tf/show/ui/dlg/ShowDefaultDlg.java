package com.tf.show.ui.dlg;

import com.tf.show.Presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * This is a base class for general show dialog.
 * This class simplify the implementation of naive dialogs.
 *
 */
public abstract class ShowDefaultDlg extends ShowDlg {
	
	/**
	 * Ok, Cancel button
	 */
	protected JButton okButton;
	protected JButton cancelButton;
	
	/**
	 * Constructs a new show dialog for presentation.
	 * @param presentation
	 */	
	public ShowDefaultDlg(Presentation presentation) {
		super(presentation);
	}
		
	
	/**
	 * Order matters here. The layout is loaded before findComponent is used, buttons are found
	 * before listeners are added and before okButton becomes the default, and finishInit runs
	 * last.
	 */
	protected void initDialog() {
		loadLayout();
		
		initButtons();
		addButtonListeners(this);
		initComponents();
				
		setActionCommands();
		initDefaults();				
		addListeners();		
		setDefaultButton(okButton);
		
		// Closing the window only hides it. Neither onOk nor isCancelAllowed is consulted.
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		
		afterInit();
	};
	
	/**
	 * Manual checker for dialog values
	 */	
	public abstract boolean onOk();
	
	/**
	 * Override to return false to keep the dialog open on Cancel.
	 */
	protected boolean isCancelAllowed() {
		return true;
	}
	
	/**
	 * default action command name is "IDC_OKBUTTON" and "IDC_CANCELBUTTON".
	 */
	protected void initButtons() {
		// Both buttons are optional. If the layout lacks them, they stay null and are skipped
		// everywhere.
		okButton = (JButton)findComponent("IDC_OKBUTTON");
		cancelButton = (JButton)findComponent("IDC_CANCELBUTTON");
		if (okButton != null)
			okButton.setActionCommand("IDC_OKBUTTON");
		if (cancelButton != null)
			cancelButton.setActionCommand("IDC_CANCELBUTTON");
	}
	
	/**
	 * add action listener to buttons
	 */
	protected void addButtonListeners(ShowDefaultDlg listener) {
		if (okButton != null)
			okButton.addActionListener(listener);
		if (cancelButton != null)
			cancelButton.addActionListener(listener);
	}
	
	protected void afterInit() {
	}
	
	public void actionPerformed(ActionEvent e) { 
		String command = e.getActionCommand();
		
		// Buttons are matched by action command, so the OK and Cancel commands must differ.
		if (okButton != null && command.equals(okButton.getActionCommand())) {
			// ok button
			if (onOk()) {
				this.setVisible(false);
				this.dispose();
			}
		} else if (cancelButton != null && command.equals(cancelButton.getActionCommand())) {
			// cancel button
			if (isCancelAllowed()) {
				this.setVisible(false);
				this.dispose();
			}
		}
	}
	
	public void keyTyped(KeyEvent ke) {}
	public void keyReleased(KeyEvent ke) {}
	
	
	public void keyPressed(KeyEvent ke) { 
		switch(ke.getKeyCode()) {
			case(KeyEvent.VK_ENTER):		    
				// Enter closes the dialog only when onOk returns true.
				if(onOk()) {
					this.setVisible(false);
					this.dispose();
					break;
				}
		}
	}
	
	public void componentMoved(ComponentEvent e) {}      
	public void componentResized(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) { }
}
