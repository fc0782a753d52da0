package com.tf.show.common;

import com.tf.common.util.StringBundle;

import java.util.MissingResourceException;

/**
 * StringResources is simple helper class to obtain String resource from Resource file
 * 
 **/
public class StringResources {

    /** Resource for Show. */
    private static StringBundle resources;

    /** Resource for Show dialog. */
    private static StringBundle dialogResources;

    /** ****************************************************************** */
    // Methods
    /** ****************************************************************** */

    /**
     * Load resources files.
     */
    public static final void loadResources() {
        try {
            if (ShowCommon.getDisplayLocale() == null) {
                ShowCommon.debugLog("UI LOCALE", "null");
            } else {
                ShowCommon.debugLog("UI LOCALE", ShowCommon.getDisplayLocale()
                        .toString());
            }

            // Both bundles use the display locale. If one fails to load, it keeps its previous
            // value, which is null before any successful load.
            resources = StringBundle.getBundle("com.tf.show.resources.ShowResource",
                    ShowCommon.getDisplayLocale(), ShowCommon.class.getClassLoader());
            dialogResources = StringBundle.getBundle("com.tf.show.resources.ShowDlgResource",
                    ShowCommon.getDisplayLocale(), ShowCommon.class.getClassLoader());
        } catch (MissingResourceException mex) {
            ShowCommon.logException(mex);
        }
    }

    /**
     * Get String resource.
     * 
     * @param key - String resource Id
     * @return String - string resource represented by key Id
     */
    public static final String getString(String key) {
        // loadResources must have run first. Otherwise resources is null and this throws
        // NullPointerException.
        return resources.getString(key);
    }

    /**
     * Get String resource for dialog.
     * 
     * @param key - String resource Id
     * @return String - string resource represented by key Id
     */
    public static final String getDialogString(String key) {
        return dialogResources.getString(key);
    }

    /**
     * Shared String Macro
     * @param orgStr ex) @@FMT_SHARED_CLIPBOARD_DATA@@
     * @param appName application name
     * @return the string with each macro replaced by appName
     */
    public static String expandMacros(String orgStr, String appName) {

        String replaced;
        StringBuffer buffer = new StringBuffer();
        int startIdx = 0;
        int tempIdx = 0;
        char chars[] = null;

        // Null input returns null, empty input returns itself, and input starting with '!' is
        // returned unchanged, including the '!'.
        if (orgStr == null) {
            return null;
        }

        chars = orgStr.toCharArray();

        if (orgStr.length() == 0) {
            return orgStr;
        }

        if (chars[0] == '!') {
            return orgStr;
        }

        while (true) {
            // Every @@KEY@@ pair is replaced by appName whatever the key. For example, "Copy from
            // @@APP@@ now" with "Show" gives "Copy from Show now".
            if ((startIdx = orgStr.indexOf("@@", tempIdx)) >= tempIdx) {
                buffer.append(orgStr.substring(tempIdx, startIdx));
                if ((tempIdx = orgStr.indexOf("@@", startIdx + 2)) >= startIdx + 2) {
                    String macKey = orgStr.substring(startIdx + 2, tempIdx);

                    String temp = null;
                    try {
                    	// A null appName is appended as the text "null".
                    	temp = appName;
                        buffer.append(temp);
                    } catch (MissingResourceException e) {
                        if (com.tf.common.debug.DebugLog.enabled) {
                            com.tf.common.debug.DebugLog.log("[Macro]", macKey
                                    + ": cannot find macro key.");
                        }
                        buffer.append(orgStr.substring(startIdx, tempIdx + 2));
                    } catch (NullPointerException e) {
                        if (com.tf.common.debug.DebugLog.enabled) {
                            com.tf.common.debug.DebugLog.log("[Macro]", macKey
                                    + ": cannot find macro key.");
                        }
                        buffer.append(orgStr.substring(startIdx, tempIdx + 2));
                    }
                    // This steps past the closing "@@" so the next search starts after the
                    // replaced macro.
                    tempIdx += 2;
                } else {
                    // An opening "@@" with no closing pair is copied through as is, e.g. "a@@b"
                    // stays "a@@b".
                    buffer.append(orgStr.substring(startIdx, orgStr.length()));
                    break;
                }
            } else {
                buffer.append(orgStr.substring(tempIdx, orgStr.length()));
                break;
            }
        }

        replaced = buffer.toString();

        return replaced;
    }
}
