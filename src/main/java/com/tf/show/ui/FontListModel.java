/*
 * List model of font names: the constructor fills it from the character classifier's font names,
 * and addIfAbsent appends a name only when no equal entry exists.
 */
package com.tf.show.ui;

import com.tf.common.control.ItemListModel;
import com.tf.show.text.CharClassifier;

import java.util.ArrayList;
import java.util.Arrays;

class FontListModel extends ItemListModel {
    private final FontComboBox owner;

    FontListModel(FontComboBox theOwner) {
        owner = theOwner;
        loadItems();
    }

    protected void loadItems() {
        String[] s = CharClassifier.getFontNames();
        items = new ArrayList(s.length);
        items.addAll(Arrays.asList(s));
        loaded = true;
    }

    public void addIfAbsent(String item) {
        // Uses equals, so names that differ only in letter case are both kept.
        if (!items.contains(item)) {
            items.add(item);
        }
    }
}
