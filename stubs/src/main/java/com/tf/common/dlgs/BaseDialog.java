// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/** A dialog whose controls come from a .ui layout and whose texts from a string bundle. */
public class BaseDialog extends JDialog {

	private ResourceBundle bundle;

	/** A modeless dialog. */
	public BaseDialog(Frame owner) {
		this(owner, false);
	}

	public BaseDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	/** Lays out the content from the .ui resource uiPath, with texts of the named bundle. */
	public void loadDialogResource(String uiPath, String bundleName, ClassLoader loader) {
		bundle = UiLayout.bundle(bundleName, loader);
		UiLayout.load(uiPath, bundle, loader, getContentPane());
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** The control of the layout with that IDC_ id, or null. */
	public Component findComponent(String id) {
		return UiLayout.find(getContentPane(), id);
	}

	public String getString(String key) {
		return UiLayout.string(bundle, key);
	}
}
