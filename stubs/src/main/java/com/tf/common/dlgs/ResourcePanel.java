// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.dlgs;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/** A panel whose controls come from a .ui layout and whose texts from a string bundle. */
public class ResourcePanel extends JPanel {

	private ResourceBundle bundle;

	/** Lays out the panel from the .ui resource uiPath, with texts of the named bundle. */
	public void loadDialogResource(String uiPath, String bundleName, ClassLoader loader) {
		loadDialogResource(uiPath, UiLayout.bundle(bundleName, loader));
	}

	public void loadDialogResource(String uiPath, ResourceBundle bundle) {
		this.bundle = bundle;
		UiLayout.load(uiPath, bundle, getClass().getClassLoader(), this);
	}

	/** The control of the layout with that IDC_ id, or null. */
	public Component findComponent(String id) {
		return UiLayout.find(this, id);
	}

	public String getString(String key) {
		return UiLayout.string(bundle, key);
	}
}
