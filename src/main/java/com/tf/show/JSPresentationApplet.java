package com.tf.show;

import com.tf.common.manager.AppManager;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

import javax.swing.JApplet;

/**
 * The start of the web viewer: the applet that a page's host calls. The page's parameters are
 * "file", the address of the presentation relative to the code base, and "viewer", "true" for the
 * viewer mode.
 */
public class JSPresentationApplet extends JApplet {

	public void init() {
		AppManager.setApplet(true);
		StringResources.loadResources();
		Preferences.load();
		ShowCommon.initDefaultFontName();
		ShowApplet show = new ShowApplet(this, Boolean.parseBoolean(getParameter("viewer")));
		String file = getParameter("file");
		if (file != null && !show.openFile(getCodeBase(), file)) {
			ShowCommon.showChoiceDialog(show, ShowCommon.getApplicationTitle(),
					"'" + file + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"), -1, -1);
		}
	}
}
