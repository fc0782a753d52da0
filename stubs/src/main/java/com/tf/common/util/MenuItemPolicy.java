// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.util;

import com.tf.common.manager.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Menu items switched on or off by the file menupolicy.properties in the config folder (lines
 * key=true or key=false). Without that file there is no policy.
 */
public class MenuItemPolicy {

	private static Properties policy;

	private static synchronized Properties policy() {
		if (policy == null) {
			policy = new Properties();
			File file = new File(AppManager.getInstance().getConfigDirectory(), "menupolicy.properties");
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					policy.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return policy;
	}

	public static boolean contains(String key) {
		return key != null && policy().containsKey(key);
	}

	public static boolean isEnabled(String key) {
		return key != null && Boolean.parseBoolean(policy().getProperty(key));
	}
}
