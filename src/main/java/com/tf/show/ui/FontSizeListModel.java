/*
 * List model of standard font sizes as strings. The constructor builds it once by converting each
 * integer in the shared size table, so 12 becomes "12".
 */
package com.tf.show.ui;

import com.tf.common.control.ItemListModel;
import com.tf.show.text.AttributeUtils;

import java.util.ArrayList;

class FontSizeListModel extends ItemListModel {
    private final FontSizeComboBox owner;

    FontSizeListModel(FontSizeComboBox theOwner) {
        owner = theOwner;
        loadItems();
    }

    protected void loadItems() {
        int[] i = AttributeUtils.fontSizes;
        items = new ArrayList(i.length);

        for (int n = 0; n < i.length; n++) {
            items.add(String.valueOf(i[n]));
        }

        loaded = true;
    }

}
