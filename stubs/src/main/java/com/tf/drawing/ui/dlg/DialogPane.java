// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.ui.dlg;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import com.tf.common.dlgs.UiLayout;

/**
 * One tab of the format dialog, laid out from a .ui file. The dialog reads getTitle() for the tab,
 * calls updateControls() to fill the controls from the selection, and gathers the changes the tab
 * puts into the context's change table.
 */
public abstract class DialogPane extends JPanel {

	/** False while the controls are filled in code, so their events record no change. */
	protected boolean eventsEnabled = true;

	private final DialogContext context;

	private ResourceBundle bundle;

	/** Stores the context and builds the tab by calling initialize(). */
	public DialogPane(DialogContext context) {
		this.context = context;
		initialize();
	}

	/** Loads the layout and finds and sets up the controls. */
	protected abstract void initialize();

	public abstract String getTitle();

	/** Fills the controls from the current selection. */
	public abstract void updateControls();

	/** Lays out this tab from the .ui resource path, with texts of the named bundle. */
	protected void loadLayout(String path, String bundleName, ClassLoader loader) {
		bundle = UiLayout.bundle(bundleName, loader);
		UiLayout.load(path, bundle, loader, this);
	}

	/** The control of the layout with that id, or null. */
	protected Component getControl(String id) {
		return UiLayout.find(this, id);
	}

	protected String getString(String key) {
		return UiLayout.string(bundle, key);
	}

	public DialogContext getModel() {
		return context;
	}

	protected UnitProvider getUnitConverter() {
		return context.getEnvironment().getUnitConverter();
	}

	protected void putChange(Object key, Object value) {
		context.getChanges().put(key, value);
	}

	protected Object getChange(Object key) {
		return context.getChanges().get(key);
	}
}
