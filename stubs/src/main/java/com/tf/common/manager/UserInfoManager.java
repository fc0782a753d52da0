// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.manager;

/**
 * The user written into documents as author: the system property "show.user" or else the login
 * name, and the company from the system property "show.company" (empty when unset).
 */
public class UserInfoManager {

	private static final UserInfoManager instance = new UserInfoManager();

	public static UserInfoManager getInstance() {
		return instance;
	}

	public String getUserName() {
		return System.getProperty("show.user", System.getProperty("user.name", ""));
	}

	public String getCompanyName() {
		return System.getProperty("show.company", "");
	}
}
