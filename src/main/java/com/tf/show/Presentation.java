/*
 * Declares what the menus, views and actions ask of the window that holds a presentation;
 * JSPresentationFrame answers it for the desktop and ShowApplet for a web page. Action helpers
 * find each id through getShowActionMap and do nothing, or answer false, when the map or the
 * action is absent. File state flows through getFilePath, which hasSbfExtension tests, and
 * saveFile, to which the default saveBackup defers.
 */
package com.tf.show;

import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.AppSettings;
import com.tf.show.common.MasterShape;
import com.tf.show.common.ShowConstants;
import com.tf.show.common.ShowDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowMenuBar;

import java.awt.Cursor;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The window that shows one presentation: its document, view pane, menus, actions and status.
 * The defaults are what a window without a screen (an HTML export) answers.
 */
public interface Presentation extends MouseListener {

	/** Last directory and file type indexes of the open and save dialogs. */
	class FileSettings {
		/**
		 * Starts at the JVM's working directory; JSPresentationFrame.openFile moves it to each
		 * opened folder except a recovered backup's.
		 */
		private String lastDirectory = System.getProperty("user.dir");
		private int openFileType, saveFileType;

		public String getLastDirectory() { return lastDirectory; }
		public void setLastDirectory(String dir) { lastDirectory = dir; }
		public int getOpenFileType() { return openFileType; }
		public void setOpenFileType(int type) { openFileType = type; }
		public int getSaveFileType() { return saveFileType; }
		public void setSaveFileType(int type) { saveFileType = type; }
	}

	ShowDocument getDocument();

	DocumentViewPane getDocumentViewPane();

	AppSettings getSettings();

	ShowMenuBar getViewState();

	ShowActionMap getShowActionMap();

	default Action getAction(int id) {
		ShowActionMap map = getShowActionMap();
		// A null map yields null, so the helpers below also work for a window without actions.
		return map == null ? null : map.getAction(id);
	}

	InputMap getKeyBindings();

	/** A copy of the key bindings that works while the window of the owner has the focus. */
	default ComponentInputMap createInputMap(InputMap keys, JComponent owner) {
		ComponentInputMap map = new ComponentInputMap(owner);
		// allKeys also returns the parent map's keys and may be null, hence the null check in the
		// loop; the desktop and applet maps hold Integer action ids as values.
		KeyStroke[] strokes = keys.allKeys();
		for (int i = 0; strokes != null && i < strokes.length; i++) {
			map.put(strokes[i], keys.get(strokes[i]));
		}
		return map;
	}

	default void setActionEnabled(int id, boolean enabled) {
		Action a = getAction(id);
		if (a != null) a.setEnabled(enabled);
	}

	default boolean isActionEnabled(int id) {
		Action a = getAction(id);
		return a != null && a.isEnabled();
	}

	default void setActionSelected(int id, boolean selected) {
		Action a = getAction(id);
		// Swing toggle buttons and check box menu items bound to the action follow SELECTED_KEY.
		if (a != null) a.putValue(Action.SELECTED_KEY, Boolean.valueOf(selected));
	}

	default boolean isActionSelected(int id) {
		Action a = getAction(id);
		// Boolean.TRUE.equals counts a missing or non-Boolean value as not selected.
		return a != null && Boolean.TRUE.equals(a.getValue(Action.SELECTED_KEY));
	}

	default String formatMenuText(String text) {
		return text;
	}

	SummaryInformation getSummaryInformation();

	DocumentSummaryInformation getDocumentSummaryInformation();

	String getFileName();

	default String getFilePath() {
		return "";
	}

	String getTitle();

	/** The object that names the file of this presentation (the window itself). */
	default Presentation getDocumentInfo() {
		return this;
	}

	default boolean hasSbfExtension() {
		// With the default empty path this is false; JSPresentationFrame.openFile uses it to keep
		// recovered backups out of the recent files.
		return getFilePath().toLowerCase().endsWith(ShowConstants.SBF_EXTENSION);
	}

	/** 0 for inches, 1 for centimetres. */
	int getMeasurementUnit();

	default FileSettings getFileSettings() {
		// A new object each call, so settings put on it are lost; both shown windows override this
		// with a kept field.
		return new FileSettings();
	}

	boolean isModified();

	void setModified(boolean modified);

	boolean isBusy();

	void setBusy(boolean busy);

	void setCursor(Cursor cursor);

	boolean isActive();

	void toFront();

	void resetAutoSaver();

	void setStatusBarVisible(boolean visible);

	void setStatusMessage(String text);

	default void clearStatus() {
		// A null message is how the status line is cleared here.
		setStatusMessage(null);
	}

	default void startProgress(String text, int max) {
	}

	default void setProgress(int value) {
	}

	default void endProgress() {
	}

	default void setRendering(boolean rendering) {
	}

	default void flushRendering() {
	}

	default void finishRendering() {
	}

	boolean saveFile(String dir, String fileName);

	default String saveBackup(String dir, String fileName) {
		// On success returns the joined path, e.g. "/tmp/" and "a.ppt" give "/tmp/a.ppt"; null on
		// failure. JSPresentationFrame overrides it to skip unmodified work.
		return saveFile(dir, fileName) ? dir + fileName : null;
	}

	default void clearDocument() {
	}

	default void initNewDocument() {
	}

	default void setReplaceOnOpen(boolean replace) {
	}

	default void refreshWindow() {
	}

	default void viewChanged() {
	}

	default void refreshView() {
	}

	void setActiveMaster(MasterShape master);

	default void setMasterView(MasterShape master) {
		// By default the master view just reactivates the master; JSPresentationFrame commits
		// instead.
		setActiveMaster(master);
	}

	default void unlinkMaster(MasterShape master) {
	}

	default void commit() {
	}
}
