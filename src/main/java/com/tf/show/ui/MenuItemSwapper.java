package com.tf.show.ui;

import com.tf.common.control.ActionMenuItem;
import com.tf.common.control.PopupButtonBase;
import com.tf.common.help.event.EventAction;

/**
 * Replaces one item of a popup button's menu with another.
 */
class MenuItemSwapper implements EventAction {

    PopupButtonBase menu;
    ActionMenuItem oldItem;
    ActionMenuItem newItem;
    int index;    
    
    private final ShowMenuBar owner;

    /**
     * Constructor.
     * @param menu a PopupButtonBase to be changed
     * @param oldItem a MenuItem to be deleted
     * @param newItem a MenuItem to be added
     * @param idx index of new item
     */
    public MenuItemSwapper(ShowMenuBar owner, PopupButtonBase menu, ActionMenuItem oldItem, ActionMenuItem newItem, int idx) {
        this.owner = owner;
        this.menu = menu;
        this.oldItem = oldItem;
        this.newItem = newItem;
        // Used after oldItem has been removed, so it counts positions in the reduced menu.
        index = idx;
    }
    
    /**
     * Removal runs before insertion. A null item skips its step, so the swapper can also only
     * remove or only insert.
     */
    public void perform() {
        if(oldItem != null) menu.remove(oldItem);   
        if(newItem != null) menu.insert(newItem, index);
    }
}
