// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.manager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The host the program runs in. On the desktop the start class
 * (com.tf.show.JSPresentationFrame.main) calls setStandalone(true) before building a window, and
 * the program then runs standalone, one document per window, unrestricted. In a web page the start
 * class com.tf.show.JSPresentationApplet calls setApplet(true): the program then runs as an applet in
 * web mode, restricted. Used without either start (by a test or another program) it is embedded, and
 * restricted. There is no mobile or multi-document host. The folders live under the folder named by the
 * system property "show.home" (default: ".show" in the user's home folder).
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private static boolean standalone;
	private static boolean applet;

	public static AppManager getInstance() {
		return instance;
	}

	public static void setStandalone(boolean on) {
		standalone = on;
	}

	public static void setApplet(boolean on) {
		applet = on;
	}

	public static boolean isStandalone() {
		return standalone;
	}

	/** Standalone windows and the web page hold one document each: New and Open reuse the window or page. */
	public static boolean isSingleDocumentMode() {
		return standalone || applet;
	}

	public static boolean isMultiDocument() {
		return false;
	}

	/** Restricted mode hides the close, mail, exit, update and plug-in items. */
	public static boolean isRestrictedMode() {
		return !standalone;
	}

	public static boolean isApplet() {
		return applet;
	}

	public static boolean isWebMode() {
		return applet;
	}

	public static boolean isEmbedded() {
		return !standalone;
	}

	public static boolean isMobilePlatform() {
		return false;
	}

	/** Opening another editor needs a multi-document host, which this program has not got. */
	public void openEditor(String kind, Object arg) {
		throw new UnsupportedOperationException("no multi-document host to open " + kind);
	}

	/** The program's folder; the design templates bundled with it (showpot.zip) are copied there on first use. */
	public String getInstallPath() {
		String path = folder(null);
		File templates = new File(path, "showpot.zip");
		if (!templates.exists()) {
			try (InputStream in = AppManager.class.getResourceAsStream("/com/tf/show/resources/showpot.zip")) {
				if (in != null) {
					Files.copy(in, templates.toPath());
				}
			} catch (IOException e) {
				// the design dialog then reports that it cannot open the templates
			}
		}
		return path;
	}

	public String getDataDirectory() {
		return folder("data");
	}

	public String getBackupDirectory() {
		return folder("backup");
	}

	public String getConfigDirectory() {
		return folder("config");
	}

	/** The folder (made if missing) under the program's home folder, without a trailing separator. */
	private static String folder(String name) {
		File home = new File(System.getProperty("show.home", System.getProperty("user.home") + File.separator + ".show"));
		File dir = name == null ? home : new File(home, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
