// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** A settings file of [sections] holding key=value lines; lines starting with ';' are comments. */
public class IniFile {

	private final File file;
	private final String appName;
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	public IniFile(String path, String appName) {
		this.file = new File(path);
		this.appName = appName;
	}

	/** Reads the file; a missing file leaves the settings empty. */
	public synchronized void load() throws IOException {
		sections.clear();
		if (!file.exists()) {
			return;
		}
		Map<String, String> section = null;
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					section = section(line.substring(1, line.length() - 1).trim());
				} else if (section != null && eq > 0 && !line.startsWith(";")) {
					section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
	}

	public synchronized void save() throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
			out.println("; " + appName);
			for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
				out.println("[" + s.getKey() + "]");
				for (Map.Entry<String, String> e : s.getValue().entrySet()) {
					out.println(e.getKey() + "=" + e.getValue());
				}
			}
			if (out.checkError()) {
				throw new IOException("cannot write " + file);
			}
		}
	}

	private Map<String, String> section(String name) {
		return sections.computeIfAbsent(name, k -> new LinkedHashMap<String, String>());
	}

	public synchronized String getString(String section, String key, String defValue) {
		Map<String, String> s = sections.get(section);
		String value = s == null ? null : s.get(key);
		return value == null ? defValue : value;
	}

	public synchronized void setString(String section, String key, String value) {
		if (value == null) {
			section(section).remove(key);
		} else {
			section(section).put(key, value);
		}
	}

	public int getInt(String section, String key, int defValue) {
		try {
			return Integer.parseInt(getString(section, key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public void setInt(String section, String key, int value) {
		setString(section, key, String.valueOf(value));
	}

	public boolean getBoolean(String section, String key, boolean defValue) {
		return Boolean.parseBoolean(getString(section, key, String.valueOf(defValue)));
	}

	public void setBoolean(String section, String key, boolean value) {
		setString(section, key, String.valueOf(value));
	}
}
