/*
 * Builds popup menus for the presentation from fixed, ordered lists of numeric action ids. For a
 * menu kind, getMenuItemIds produces the id list, and buildMenu turns each id into a plain item, a
 * separator or a submenu group. Every item and group wraps the Action that the Presentation
 * returns for that id. Ids 130 and 134 expand through getSubmenuIds into nested items, and any id
 * equal to separatorId (-1) becomes a separator. createMenu is the entry point and reassigns the
 * invoker on every call, while dispose releases the shared state.
 */
package com.tf.show.ui;

import com.tf.common.control.PopupButtonBase;
import com.tf.common.control.TFMenuItem;
import com.tf.common.control.TFPopupMenu;
import com.tf.show.Presentation;

import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.JComponent;

public class MenuFactory {

    // Constants
    public static final int MENU_KIND_0 = 0;
    /**
     * Each kind value is matched in getMenuItemIds; kinds 8 and 9 have no case there, so they get
     * only the shared leading ids.
     */
    public static final int MENU_KIND_1 = 1;
    public static final int MENU_KIND_2 = 2;
    public static final int MENU_KIND_3 = 3;
    public static final int MENU_KIND_4 = 4;
    public static final int MENU_KIND_5 = 5;
    public static final int MENU_KIND_6 = 6;
    public static final int MENU_KIND_7 = 7;
    public static final int MENU_KIND_8 = 8;
    public static final int MENU_KIND_9 = 9;
    public static final int MENU_KIND_10 = 10;
    public static final int MENU_KIND_11 = 11;
    public static final int MENU_KIND_12 = 12;
    public static final int MENU_KIND_13 = 13;
    public static final int MENU_KIND_14 = 14;
    public static final int MENU_KIND_15 = 15;
    public static final int MENU_KIND_16 = 16;
    
    public static final int MENU_KIND_17 = 17;

    // Member variables
    private int separatorId = -1;
    /**
     * Source of every Action; it is queried by id for each item and group while a menu is built.
     */
    private Presentation presentation;
    /**
     * Menus keyed by kind as an Integer; createMenu reuses an entry when one exists and otherwise
     * builds a new menu.
     */
    private Hashtable menuCache = new Hashtable();

    public MenuFactory(Presentation s) {
        presentation = s;
    }

    /**
     * When the table holds no menu for the kind, a new menu is built. An existing one is reused
     * and only its invoker is switched, so one menu instance can move between components.
     */
    public TFPopupMenu createMenu(int kind, JComponent invoker) {

        TFPopupMenu retMenu = null;

        if (menuCache.get(new Integer(kind)) == null) {
            TFPopupMenu menu = buildMenu(kind, invoker);
            retMenu = menu;
        } else {
            retMenu = (TFPopupMenu) menuCache.get(new Integer(kind));
        }
        // Also set for a freshly built menu, whose invoker buildMenu already set, so the reuse
        // path and the build path end in the same state.
        retMenu.setInvoker(invoker);

        return retMenu;
    }

    // Menu builder
    private TFPopupMenu buildMenu(int kind, JComponent invoker) {

        TFPopupMenu menu = new TFPopupMenu();
        menu.setInvoker(invoker);

        // Ids are handled in list order, so the position of each separator in the list is its
        // position in the menu.
        LinkedList<Integer> ids = getMenuItemIds(kind);
        int separatorPos = -1;

        for (int i = 0; i < ids.size(); i++) {
            int numId = ((Integer) ids.get(i)).intValue();

            // 130 and 134 open submenus
            if ((numId == 130) || (numId == 134)) {
                // The group's own Action labels the submenu, and its children come from
                // getSubmenuIds; for example, id 134 gives a group holding items for 135, 136, 137
                // and 138 in that order.
                PopupButtonBase submenu = createMenuGroup(numId);
                LinkedList<Integer> subids = getSubmenuIds(numId);

                // Only 130 and 134 reach this branch, and both have lists; the check guards the
                // null that getSubmenuIds returns for any other id.
                if (subids != null) {
                    int submenuSepPos = -1;
                    for (int j = 0; j < subids.size(); j++) {
                        submenu.add(createMenuItem(((Integer) subids.get(j))
                                                                    .intValue()));
                    }
                }

                menu.add(submenu);
            } else if (numId == separatorId) {
                // The -1 sentinel is matched here only after the submenu ids, and it produces a
                // separator instead of an item.
                menu.addSeparator();
            } else {
                menu.add(createMenuItem(numId));
            }
        }

        return menu;
    }

    /**
     * Returns null when the presentation has no Action for the id. A built item has input methods
     * turned off and shows neither a tooltip nor an accelerator.
     */
    private TFMenuItem createMenuItem(int id) {

        Action action = presentation.getAction(id);
        TFMenuItem menuItem = null;

        if (action != null) {
            menuItem = new TFMenuItem(action);
            menuItem.enableInputMethods(false);
            menuItem.setToolTipText(null);
            menuItem.setAccelerator(null);
        }

        return menuItem;
    }

    /**
     * Wraps the Action for the id in a PopupButtonBase, which buildMenu then fills with child
     * items; returns null when no Action exists.
     */
    private PopupButtonBase createMenuGroup(int id) {

        Action action = presentation.getAction(id);
        PopupButtonBase menuGroup = null;

        if (action != null) {
            menuGroup = new PopupButtonBase(action);
        }

        return menuGroup;
    }

    // Menu Ids
    private LinkedList<Integer> getMenuItemIds(int kind) {

        // Every list starts with ids 17, 18 and 19, whatever the kind.
        LinkedList<Integer> ids = new LinkedList<Integer>();

        ids.add(new Integer(17));
        ids.add(new Integer(18));
        ids.add(new Integer(19));

        // Kind 8 omits this separator and has no case below, so its list is just 17, 18, 19; kind
        // 9, also without a case, ends with a trailing separator.
        if (kind != 8)
            ids.add(new Integer(separatorId));

        // Example: kind 7 yields 17, 18, 19, separator, 54, 57, separator, 65. Kinds 0, 1 and 2
        // all yield the same list, which ends in 41.
        switch (kind) {

        case MENU_KIND_0:
            ids.add(new Integer(41));
            break;

        case MENU_KIND_1:
            ids.add(new Integer(41));
            break;

        case MENU_KIND_2:
            ids.add(new Integer(41));
            break;

        case MENU_KIND_3:
            ids.add(new Integer(41));
            ids.add(new Integer(23));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(54));
            ids.add(new Integer(57));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(65));
            break;

        case MENU_KIND_4:
            ids.add(new Integer(41));

            ids.add(new Integer(23));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(54));
            ids.add(new Integer(55));
            ids.add(new Integer(57));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(65));
            break;

        case MENU_KIND_5:
            ids.add(new Integer(41));
            ids.add(new Integer(23));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(54));
            ids.add(new Integer(57));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(65));
            break;

        case MENU_KIND_6:
            ids.add(new Integer(54));
            ids.add(new Integer(55));
            ids.add(new Integer(57));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(65));
            break;

        case MENU_KIND_7:
            ids.add(new Integer(54));
            ids.add(new Integer(57));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(65));
            break;

        // Kinds 10 to 14 include 130 and 134, which buildMenu turns into submenus; kinds 15, 16
        // and 17 have none.
        case MENU_KIND_10:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(141));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(130));
            ids.add(new Integer(134));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(139));
            ids.add(new Integer(64));
            ids.add(new Integer(140));
            break;

        case MENU_KIND_11:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(130));
            ids.add(new Integer(134));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(139));
            ids.add(new Integer(64));
            ids.add(new Integer(140));
            break;

        case MENU_KIND_12:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(141));
            ids.add(new Integer(46));
            ids.add(new Integer(47));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(130));
            ids.add(new Integer(134));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(139));
            ids.add(new Integer(64));
            ids.add(new Integer(140));
            break;

        case MENU_KIND_13:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(46));
            ids.add(new Integer(47));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(130));
            ids.add(new Integer(134));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(139));
            ids.add(new Integer(64));
            ids.add(new Integer(140));
            break;

        // Kind 14 produces exactly the same list as kind 13.
        case MENU_KIND_14:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(46));
            ids.add(new Integer(47));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(130));
            ids.add(new Integer(134));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(139));
            ids.add(new Integer(64));
            ids.add(new Integer(140));
            break;

        case MENU_KIND_15:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(141));
            ids.add(new Integer(46));
            ids.add(new Integer(47));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(139));
            ids.add(new Integer(64));
            ids.add(new Integer(140));
            break;
        case MENU_KIND_16:
            ids.add(new Integer(153));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(46));
            ids.add(new Integer(47));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(149));
            ids.add(new Integer(150));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(151));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(140));
            break;
        case MENU_KIND_17:
            ids.add(new Integer(41));
            ids.add(new Integer(23));
            ids.add(new Integer(separatorId));
            ids.add(new Integer(46));
            ids.add(new Integer(127));
            break;
        }

        return ids;
    }

    /**
     * Maps a group id to its child ids: 130 gives 131 and 132, 134 gives 135 through 138, and any
     * other id gives null.
     */
    private LinkedList<Integer> getSubmenuIds(int id) {

        LinkedList<Integer> ids = null;

        switch (id) {

        case 130:
            ids = new LinkedList<Integer>();
            ids.add(new Integer(131));
            ids.add(new Integer(132));
            break;

        case 134:
            ids = new LinkedList<Integer>();
            ids.add(new Integer(135));
            ids.add(new Integer(136));
            ids.add(new Integer(137));
            ids.add(new Integer(138));
            break;
        }

        return ids;
    }

    /**
     * Empties and drops both the menu table and the presentation; createMenu and the builders
     * dereference both, so no menu may be requested after this.
     */
    public void dispose() {
        menuCache.clear();
        menuCache = null;
        presentation = null;
    }
}
