/*
 * Combo-box model of installed Latin font names, headed by a localized "use Asian text font" label
 * that FontDlg treats as index 0, meaning the Latin font follows the Asian one.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.StringArrayComboBoxModel;
import com.tf.common.font.SystemFonts;

import java.util.ArrayList;
import java.util.Arrays;

class LatinFontNameModel extends StringArrayComboBoxModel {

	private final FontDlg dialog;

	LatinFontNameModel(FontDlg dialog){
		this.dialog = dialog;

		// initItems reads the dialog, so it runs after that field is set.
		this.initItems();
	}

	@Override
	protected void initItems() {
		String[] fl = SystemFonts.getLatinFontNames();

		this.items = new ArrayList<String>(fl.length);
		// The first item makes the Latin font follow the Asian text font.
		items.add(0, dialog.getString("IDS_DLG_FONT_USEASIANTEXTFONT"));
		items.addAll(Arrays.asList(fl));

		initialized = true;
	}

	public void addFontName(String n) {
		if (!items.contains(n))
			items.add(n);
	}

}
