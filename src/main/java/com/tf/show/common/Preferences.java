/*
 * Persists options, window geometry and the recent-document list in presentation.ini under
 * AppManager's configuration directory, through one static IniFile. load must run first: until it
 * creates the IniFile, every setter does nothing and every getter returns its built-in default.
 * load copies the stored recent documents into ShowCommon's recent-file list, and save writes that
 * list back before flushing the file.
 */
package com.tf.show.common;

import com.tf.common.filesystem.util.FileUtilities;
import com.tf.common.manager.AppManager;
import com.tf.common.util.IniFile;

import java.io.File;

public class Preferences {

	public static final String INI_FILE_NAME = "presentation.ini";

	private static final String APP_NAME = "Sample Deck";

	public static final String SECTION_RECENT_DOCS = "RecentDocs";

	public static final String KEY_FILE_NAME_PREFIX = "FileNames";

	public static final String SECTION_OPTION = "Option";

	public static final String KEY_TASK_PANE_VISIBLE = "TaskPaneVisible";
	public static final String KEY_SLIDE_LAYOUT_VISIBLE = "SlideLayoutVisible";
	public static final String KEY_STATUS_VISIBLE = "StatusVisible";
	public static final String KEY_WEB_COLOR = "WebColor";
	public static final String KEY_WEB_SCREEN_SIZE = "WebScreenSize";
	public static final String KEY_AUTO_SAVE_ENABLED = "AutoSaveEnabled";
	public static final String KEY_AUTO_SAVE_TIME = "AutoSaveTime";
	public static final String KEY_DEFAULT_WORK_DIRECTORY = "DefaultWorkDirectory";
	public static final String SECTION_WINDOW = "Window";
	public static final String KEY_X = "x";
	public static final String KEY_Y = "y";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_MAXIMIZED = "Maximized";
	/**
	 * Null until load finds a configuration directory; shared by every static method.
	 */
	private static IniFile iniFile;

	/**
	 * Always true, so the guards in load and save never return early.
	 */
	private static boolean isEnabled() {
		return true;
	}

	public static void load() {
		if (!isEnabled()) {
			return;
		}

		final String wkdir = AppManager.getInstance().getConfigDirectory();
		// The path is the configuration directory, the separator, then presentation.ini. A null
		// configuration directory leaves iniFile null and disables persistence.
		final String mask = wkdir != null ? new StringBuffer().append(wkdir).append(File.separator).append(INI_FILE_NAME).toString() : null;
		iniFile = mask == null ? null : new IniFile(mask, APP_NAME);
		if (iniFile == null) {
			return;
		}

		try {
			iniFile.load();
		} catch (final Throwable t) {
			save();
			t.printStackTrace();
		}

		// The recent files of the last run, the oldest added first so that the newest ends at the head.
		for (int i = 9; i >= 0; i--) {
			// Reads FileNames9 down to FileNames0, so at most ten entries are restored. Missing
			// keys are skipped, and each path is split into directory and name before being added.
			final String recentDoc = getRecentDoc(i);
			if (recentDoc != null) {
				final String[] dirAndName = ShowCommon.splitPath(recentDoc);
				ShowCommon.addRecentFile(dirAndName[0], dirAndName[1]);
			}
		}
	}

	public static void save() {
		if (!isEnabled()) {
			return;
		}

		if (iniFile == null) {
			return;
		}

		// the recent files, the newest first
		for (int i = 0; i < ShowCommon.getRecentFileCount(); i++) {
			// Index 0 gets the newest entry, matching the order load rebuilds. The count comes
			// from ShowCommon, not a fixed ten.
			setRecentDoc(i, ShowCommon.getRecentFile(i));
		}

		try {
			iniFile.save();
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Setters silently drop the value when no IniFile exists, so nothing written before load is
	 * persisted.
	 */
	public static void setRecentDoc(final int i, final String value) {
		if (iniFile == null) {
			return;
		}

		// The key is the prefix plus the index; for example, index 3 gives FileNames3.
		iniFile.setString(SECTION_RECENT_DOCS, new StringBuffer().append(KEY_FILE_NAME_PREFIX).append(i).toString(), value);
	}

	public static String getRecentDoc(final int i) {
		if (iniFile == null) {
			return null;
		}

		return iniFile.getString(SECTION_RECENT_DOCS, new StringBuffer().append(KEY_FILE_NAME_PREFIX).append(i).toString(), null);
	}

	public static void setWindowInt(final String key, final int value) {
		if (iniFile == null) {
			return;
		}
		iniFile.setInt(SECTION_WINDOW, key, value);
	}

	/**
	 * Window values live in the Window section under caller-supplied keys such as KEY_X or
	 * KEY_MAXIMIZED. Without an IniFile, the caller's default comes back.
	 */
	public static int getWindowInt(final String key, final int defValue) {
		if (iniFile == null) {
			return defValue;
		}
		return iniFile.getInt(SECTION_WINDOW, key, defValue);
	}

	public static void setWindowBool(final String key, final boolean bool) {
		if (iniFile == null) {
			return;
		}
		iniFile.setBoolean(SECTION_WINDOW, key, bool);
	}

	public static boolean getWindowBool(final String key, final boolean defValue) {
		if (iniFile == null) {
			return defValue;
		}
		return iniFile.getBoolean(SECTION_WINDOW, key, defValue);
	}

	public static void setAutoSaveEnabled(final boolean bool) {
		if (iniFile == null) {
			return;
		}
		iniFile.setBoolean(SECTION_OPTION, KEY_AUTO_SAVE_ENABLED, bool);
	}

	/**
	 * Each option getter returns the same fallback whether the IniFile is missing or the key is
	 * absent. The fallbacks are: autosave on, time 10, panes and status bar visible, web color 0
	 * and screen size 4.
	 */
	public static boolean isAutoSaveEnabled() {
		if (iniFile == null) {
			return true;
		}
		return iniFile.getBoolean(SECTION_OPTION, KEY_AUTO_SAVE_ENABLED, true);
	}

	public static void setAutoSaveTime(final int time) {
		if (iniFile == null) {
			return;
		}
		iniFile.setInt(SECTION_OPTION, KEY_AUTO_SAVE_TIME, time);
	}

	public static int getAutoSaveTime() {
		if (iniFile == null) {
			return 10;
		}
		return iniFile.getInt(SECTION_OPTION, KEY_AUTO_SAVE_TIME, 10);
	}

	public static void setDefaultWorkDirectory(final String time) {
		if (iniFile == null) {
			return;
		}
		iniFile.setString(SECTION_OPTION, KEY_DEFAULT_WORK_DIRECTORY, time);
	}

	/**
	 * The FileUtilities default directory is the fallback both for a missing file and for a
	 * missing key.
	 */
	public static String getDefaultWorkDirectory() {
		if (iniFile == null) {
			return FileUtilities.getDefaultWorkDirectory();
		}
		return iniFile.getString(SECTION_OPTION, KEY_DEFAULT_WORK_DIRECTORY, FileUtilities.getDefaultWorkDirectory());
	}

	public static void setTaskPaneVisible(final boolean bool) {
		if (iniFile == null) {
			return;
		}
		iniFile.setBoolean(SECTION_OPTION, KEY_TASK_PANE_VISIBLE, bool);
	}

	public static boolean isTaskPaneVisible() {
		if (iniFile == null) {
			return true;
		}
		return iniFile.getBoolean(SECTION_OPTION, KEY_TASK_PANE_VISIBLE, true);
	}

	public static void setSlideLayoutVisible(final boolean bool) {
		if (iniFile == null) {
			return;
		}
		iniFile.setBoolean(SECTION_OPTION, KEY_SLIDE_LAYOUT_VISIBLE, bool);
	}

	public static boolean isSlideLayoutVisible() {
		if (iniFile == null) {
			return true;
		}
		return iniFile.getBoolean(SECTION_OPTION, KEY_SLIDE_LAYOUT_VISIBLE, true);
	}

	public static void setStatusVisible(final boolean bool) {
		if (iniFile == null) {
			return;
		}
		iniFile.setBoolean(SECTION_OPTION, KEY_STATUS_VISIBLE, bool);
	}

	public static boolean isStatusVisible() {
		if (iniFile == null) {
			return true;
		}
		return iniFile.getBoolean(SECTION_OPTION, KEY_STATUS_VISIBLE, true);
	}

	public static void setWebColor(final int webColor) {
		if (iniFile == null) {
			return;
		}
		iniFile.setInt(SECTION_OPTION, KEY_WEB_COLOR, webColor);
	}

	public static int getWebColor() {
		if (iniFile == null) {
			return 0;
		}
		return iniFile.getInt(SECTION_OPTION, KEY_WEB_COLOR, 0);
	}

	public static void setWebScreenSize(final int size) {
		if (iniFile == null) {
			return;
		}
		iniFile.setInt(SECTION_OPTION, KEY_WEB_SCREEN_SIZE, size);
	}

	public static int getWebScreenSize() {
		if (iniFile == null) {
			return 4;
		}
		return iniFile.getInt(SECTION_OPTION, KEY_WEB_SCREEN_SIZE, 4);
	}
}
