// Stand-in for the portable player device, which this machine lacks: a folder on disk (system property "tf.ipod.dir", default ~/iPod) acts as the connected player.
package com.tf.io.ipod;

import java.io.File;
import java.io.IOException;

/**
 * A session with the player. The player counts as connected when its folder exists as the session
 * is made; a player connected later is found by a new session. The default folder is created on
 * first use. Slides are exported into a folder of the player (target 2), under
 * a subfolder named by {@link #setFolderName(String)} (option 1).
 */
public class IPodSession {

	public static final String DIRECTORY_PROPERTY = "tf.ipod.dir";

	private final File directory;

	private final boolean connected;

	public IPodSession() {
		String path = System.getProperty(DIRECTORY_PROPERTY);
		if (path == null || path.trim().isEmpty()) {
			directory = new File(System.getProperty("user.home"), "iPod");
			directory.mkdirs();
		} else {
			directory = new File(path);
		}
		connected = directory.isDirectory();
	}

	public boolean isDeviceConnected() {
		return connected;
	}

	/** "OK" when the player's folder can be written to, otherwise the reason. */
	public String getStatus() {
		if (!directory.isDirectory()) {
			return "Player folder not found: " + directory;
		}
		return directory.canWrite() ? "OK" : "Player folder is read-only: " + directory;
	}

	/** 2: export into a folder of the player. */
	public int getTarget() {
		return 2;
	}

	/** 1: the slides go into a named subfolder of the player's folder. */
	public int getOption() {
		return 1;
	}

	public String getDirectory() {
		return directory.getPath();
	}

	/** Checks the player subfolder that receives the slides; it must exist in the player's folder. */
	public void setFolderName(String name) throws IOException {
		if (!new File(directory, name).isDirectory()) {
			throw new IOException("No folder " + name + " on the player: " + directory);
		}
	}
}
