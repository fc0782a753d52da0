/*
 * Builds the application's menu bar from actions that the Presentation frame supplies by numeric
 * id, and keeps references to the check box and radio items so their state can be set or read by
 * that same id. The constructor prepares the animation and plugin menus. buildMenuBar must be
 * called afterwards to create the other menus and fill the item fields, which setItemState,
 * isItemChecked and updateSlideText read. Every menu and item gets the frame as a mouse listener.
 * removeAllListeners, which finalize also runs, detaches it again and drops the frame.
 */
package com.tf.show.ui;

import com.tf.common.control.ActionCheckBoxMenuItem;
import com.tf.common.control.ActionMenuItem;
import com.tf.common.control.ActionRadioButtonMenuItem;
import com.tf.common.control.MenuBarBase;
import com.tf.common.control.PopupButtonBase;
import com.tf.common.help.HelpManager;
import com.tf.common.manager.AppManager;
import com.tf.common.util.PlatformUtils;
import com.tf.show.Presentation;
import com.tf.show.action.ShowAcceleratorKeyTable;
import com.tf.show.action.ShowAcceleratorKeyTable_mac;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.StringResources;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * Menu bar that builds the application menus and tracks the state of their items.
 */
public class ShowMenuBar extends MenuBarBase {

    public static final int NO_ACTION_ID = 0;

    public static final int DEFAULT_ACTION_ID = 10;

    /**
     * Source of every action and mouse listener used by the menus; removeAllListeners sets it to
     * null.
     */
    private Presentation showFrame;

    /**
     * Holds the four view mode radio items, so selecting one deselects the others; it is created
     * in buildMenuBar.
     */
    private ButtonGroup viewModeGroup;

    /**
     * Mirrors gridItem's state; readItemState answers id 33 from this field, and setCheckState
     * updates both together.
     */
    private boolean gridVisible = false;

    /**
     * True while the normal view item shows its plain label; setSlideRestored changes it together
     * with the label.
     */
    private boolean slideRestored = true;

    /**
     * Built in the constructor, so getAnimationMenu returns it even before buildMenuBar and in
     * restricted mode, where it is never added to a menu.
     */
    private PopupButtonBase animationMenu;

    private PopupButtonBase pluginMenu;

    private ActionMenuItem insertItem = null;

    private ActionMenuItem mainItem = null;

    // View menu
    private JCheckBoxMenuItem gridItem;

    private JCheckBoxMenuItem rulerItem;

    private JCheckBoxMenuItem guideItem;

    private JCheckBoxMenuItem snapItem;

    private JCheckBoxMenuItem smartGuideItem;

    private JCheckBoxMenuItem extraItem38;

    private JCheckBoxMenuItem extraItem39;

    // View mode
    private JRadioButtonMenuItem normalViewItem;

    private JRadioButtonMenuItem outlineViewItem;

    private JRadioButtonMenuItem slideSorterItem;

    private JRadioButtonMenuItem notesViewItem;

    // Zoom
    private JRadioButtonMenuItem zoom100Item;

    private JRadioButtonMenuItem zoom50Item;

    private JRadioButtonMenuItem zoom75Item;

    private JRadioButtonMenuItem zoom150Item;

    private JRadioButtonMenuItem zoom200Item;

    // Show comments item
    private JCheckBoxMenuItem showCommentsItem;

    /** The window of the menu bar, as its popup listeners use it. */
    static Presentation getShowFrame(ShowMenuBar menuBar) {
        return menuBar.showFrame;
    }

    /**
     * showFrame is assigned first because both init methods fetch actions from it and register it
     * as a mouse listener.
     */
    public ShowMenuBar(Presentation showFrame) {
        this.showFrame = showFrame;
        slideRestored = true;

        initAnimationMenu();
        initPluginMenu();
    }

    /**
     * Builds all menus of the menu bar.
     */
    public void buildMenuBar() {
        ActionMenuItem mItem;
        PopupButtonBase mainMenu;

        // Top-level menus pass true for checkState and most sub menus pass false; some items
        // depend on the application mode or platform.
        mainMenu = createMenu(showFrame.getAction(85), true);
        add(mainMenu);

        mainMenu.add(createMenuItem(showFrame.getAction(0), 0));
        mainMenu.add(createMenuItem(showFrame.getAction(1), 1));
        if (!AppManager.isRestrictedMode()) {
            mainMenu.add(createMenuItem(showFrame.getAction(2), 2));
        }

        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(3), 3));
        mainMenu.add(createMenuItem(showFrame.getAction(4), 4));
        if (!ShowCommon.isMacLike()) {
            mainMenu.add(createMenuItem(showFrame.getAction(5), 5));
        }
        if (!AppManager.isRestrictedMode() && (!AppManager.isWebMode()) && (PlatformUtils.getPlatformId() != -1)) {
            mainMenu.add(createMenuItem(showFrame.getAction(6), 6));
        }
        mainMenu.addSeparator();
        // The separator sits inside the check, so restricted mode does not get two separators in a
        // row.
        if (!AppManager.isRestrictedMode()) {
            mItem = createMenuItem(showFrame.getAction(7), 7);
            mainMenu.add(mItem);
            mainMenu.addSeparator();
        }
        mainMenu.add(createMenuItem(showFrame.getAction(8), 8));
        mainMenu.add(createMenuItem(showFrame.getAction(10), 10));
        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(12), 12));
        if (!AppManager.isRestrictedMode()) {
            // The animation menu and item 13 appear only outside restricted mode.
            mainMenu.add(animationMenu);
            mainMenu.addSeparator();
            mainMenu.add(createMenuItem(showFrame.getAction(13), 13));
        }

        mainMenu = createMenu(showFrame.getAction(87), true);
        add(mainMenu);

        mainMenu.add(createMenuItem(showFrame.getAction(15), 15));
        mainMenu.add(createMenuItem(showFrame.getAction(16), 16));
        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(17), 17));
        mainMenu.add(createMenuItem(showFrame.getAction(18), 18));
        mainMenu.add(createMenuItem(showFrame.getAction(19), 19));
        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(20), 20));
        mainMenu.add(createMenuItem(showFrame.getAction(21), 21));
        mainMenu.add(createMenuItem(showFrame.getAction(22), 22));
        mainMenu.add(mainItem = createMenuItem(showFrame.getAction(23), 23));
        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(24), 24));
        mainMenu.add(createMenuItem(showFrame.getAction(26), 26));

        mainMenu = createMenu(showFrame.getAction(88), true);
        add(mainMenu);

        // Item 30 is added as a plain item between the radio items and stays outside this group.
        viewModeGroup = new ButtonGroup();

        normalViewItem = createRadioItem(showFrame.getAction(28), true, 28);
        mainMenu.add(normalViewItem);
        viewModeGroup.add(normalViewItem);

        outlineViewItem = createRadioItem(showFrame.getAction(29), false, 29);
        mainMenu.add(outlineViewItem);
        viewModeGroup.add(outlineViewItem);

        mainMenu.add(createMenuItem(showFrame.getAction(30), 30));

        notesViewItem = createRadioItem(showFrame.getAction(31), false, 31);
        mainMenu.add(notesViewItem);
        viewModeGroup.add(notesViewItem);

        // Slide Sorter
        mainMenu.addSeparator();
        PopupButtonBase slideSorter = createMenu(showFrame.getAction(89), false);

        // The slide sorter item lives in its own sub menu but still joins viewModeGroup, so it
        // excludes the other view modes.
        slideSorterItem = createRadioItem(showFrame.getAction(32), false, 32);
        slideSorter.add(slideSorterItem);
        viewModeGroup.add(slideSorterItem);
        mainMenu.add(slideSorter);

        // Grid
        mainMenu.addSeparator();
        // The initial grid state comes from the frame settings, and gridVisible keeps it for
        // readItemState.
        gridVisible = showFrame.getSettings().isTaskPaneVisible();
        gridItem = (JCheckBoxMenuItem) mainMenu.add(createCheckBoxItem(showFrame.getAction(33), gridVisible));

        // Guides
        PopupButtonBase guides = createMenu(showFrame.getAction(90), false);

        // add returns the component it was given, so each new item is attached and kept in its
        // field in one step.
        rulerItem = (JCheckBoxMenuItem) mainMenu.add(createCheckBoxItem(showFrame.getAction(34), true));
        guideItem = (JCheckBoxMenuItem) mainMenu.add(createCheckBoxItem(showFrame.getAction(35), true));
        snapItem = (JCheckBoxMenuItem) mainMenu.add(createCheckBoxItem(showFrame.getAction(36), true));

        // A Swing component has only one parent, so adding these items to guides moves them out of
        // mainMenu, and they show only in the sub menu.
        guides.add(rulerItem);
        guides.add(guideItem);
        guides.add(snapItem);
        mainMenu.add(guides);

        // This item's initial state is taken from the status visibility in the frame settings.
        smartGuideItem = (JCheckBoxMenuItem) mainMenu.add(createCheckBoxItem(showFrame.getAction(37),
                showFrame.getSettings().isStatusVisible()));

        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(40), 40));

        mainMenu = createMenu(showFrame.getAction(91), true);
        add(mainMenu);

        insertItem = createMenuItem(showFrame.getAction(41), 41);
        mainMenu.add(insertItem);
        mainMenu.add(createMenuItem(showFrame.getAction(42), 42));

        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(43), 43));
        mainMenu.add(createMenuItem(showFrame.getAction(44), 44));

        mainMenu.addSeparator();
        PopupButtonBase submenu = createMenu(showFrame.getAction(92), false);
        submenu.add(createMenuItem(showFrame.getAction(142), 142));
        submenu.add(createMenuItem(showFrame.getAction(143), 143));
        mainMenu.add(submenu);

        mainMenu.add(createMenuItem(showFrame.getAction(144), 144));

        mainMenu.add(createMenuItem(showFrame.getAction(45), 45));

        mainMenu = createMenu(showFrame.getAction(94), true);
        add(mainMenu);

        mainMenu.add(createMenuItem(showFrame.getAction(46), 46));
        mainMenu.add(createMenuItem(showFrame.getAction(47), 47));
        mainMenu.addSeparator();

        // Zoom
        PopupButtonBase zoom = createMenu(showFrame.getAction(95), false);

        // The zoom items belong to no ButtonGroup, so each keeps its own state until setItemState
        // changes it; zoom100Item starts selected.
        zoom100Item = createRadioItem(showFrame.getAction(48), true, 48);
        zoom.add(zoom100Item);

        zoom50Item = createRadioItem(showFrame.getAction(49), false, 49);
        zoom.add(zoom50Item);

        zoom75Item = createRadioItem(showFrame.getAction(50), false, 50);
        zoom.add(zoom75Item);

        zoom150Item = createRadioItem(showFrame.getAction(51), false, 51);
        zoom.add(zoom150Item);

        zoom200Item = createRadioItem(showFrame.getAction(52), false, 52);
        zoom.add(zoom200Item);

        mainMenu.add(zoom);

        mainMenu.add(createMenuItem(showFrame.getAction(53), 53));

        mainMenu.addSeparator();

        mainMenu.add(createMenuItem(showFrame.getAction(54), 54));
        mainMenu.add(createMenuItem(showFrame.getAction(55), 55));
        mainMenu.add(createMenuItem(showFrame.getAction(57), 57));

        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(140), 140));

        mainMenu = createMenu(showFrame.getAction(96), true);
        add(mainMenu);

        mainMenu.add(createMenuItem(showFrame.getAction(58), 58));
        mainMenu.add(createMenuItem(showFrame.getAction(59), 59));
        mainMenu.addSeparator();
        mainMenu.add(createMenuItem(showFrame.getAction(60), 60));
        mainMenu.add(createMenuItem(showFrame.getAction(61), 61));

        mainMenu = createMenu(showFrame.getAction(97), true);
        add(mainMenu);

        mainMenu.add(createMenuItem(showFrame.getAction(62), 62));
        mainMenu.add(createMenuItem(showFrame.getAction(63), 63));

        mainMenu.addSeparator();

        mainMenu.add(createMenuItem(showFrame.getAction(64), 64));
        mainMenu.add(createMenuItem(showFrame.getAction(65), 65));

        mainMenu.addSeparator();

        showCommentsItem = (JCheckBoxMenuItem) mainMenu.add(createCheckBoxItem(showFrame.getAction(66), false));

        // The plugin menu was built and filled in the constructor; it is placed only outside
        // restricted mode.
        if (!AppManager.isRestrictedMode()) {
            add(pluginMenu);
        }

        // [Menu] Help
        ActionMenuItem helpItem = null;
        ActionMenuItem autoHotKeyItem = null;

        PopupButtonBase help = createMenu(showFrame.getAction(99), true);
        add(help);

        // Counts the items and separators added for help ids 100 to 103. Example: with 100, 101
        // and 102 enabled it reaches 5, two items with their separators plus one item; items 71
        // and 160 are not counted.
        int filledItem = 0;

        if (HelpManager.isEnabled(100)) {
            helpItem = createMenuItem(showFrame.getAction(67), 67);
            help.add(helpItem);
            filledItem ++;

            help.addSeparator();
            filledItem ++;
        }

        if (HelpManager.isEnabled(101)) {
            helpItem = createMenuItem(showFrame.getAction(68), 68);
            help.add(helpItem);
            filledItem ++;

            help.addSeparator();
            filledItem ++;
        }

        // Set when any item for ids 102, 103, 104 or 107 is added, to decide whether that group
        // needs a closing separator.
        boolean filled = false;

        if (HelpManager.isEnabled(102)) {
            helpItem = createMenuItem(showFrame.getAction(69), 69);
            help.add(helpItem);
            filled = true;
            filledItem ++;
        }

        if (HelpManager.isEnabled(103)) {
            helpItem = createMenuItem(showFrame.getAction(70), 70);
            help.add(helpItem);
            filled = true;
            filledItem ++;
        }

        // autoHotKeyItem stays null when id 104 is disabled or in restricted mode, and is passed
        // to MenuItemSwapper as null.
        if (HelpManager.isEnabled(104) && (!AppManager.isRestrictedMode())) {
            autoHotKeyItem = createMenuItem(showFrame.getAction(71), 71);
            help.add(autoHotKeyItem);
            filled = true;
        }

        // Created even when id 107 is disabled, so the swapper always receives a non-null item
        // here, whether or not it is in the menu.
        helpItem = createMenuItem(showFrame.getAction(160), 160);
        if (HelpManager.isEnabled(107)) {
            help.add(helpItem);
            filled = true;
        }

        // registers a listener that updates these help menu items later
        HelpManager.addListener(new MenuItemSwapper(this, help, autoHotKeyItem, helpItem, filledItem));

        // The separator is added only if the group above has at least one item.
        if (filled) {
            help.addSeparator();
        }

        if (HelpManager.isEnabled(106) && (!AppManager.isRestrictedMode()) && (PlatformUtils.getPlatformId() != -2)) {
            help.add(createMenuItem(showFrame.getAction(73), 73));
            help.addSeparator();
        }

        // Item 74 is added unconditionally, so the help menu always has at least one item.
        help.add(createMenuItem(showFrame.getAction(74), 74));
    }

    private void initAnimationMenu() {
        animationMenu = createMenu(showFrame.getAction(86), false);
    }

    private void initPluginMenu() {
        pluginMenu = createMenu(showFrame.getAction(98), true);
        ShowCommon.fillPluginMenu(pluginMenu);
    }

    /**
     * Wraps the action in a PopupActionButton tied to this bar, with the frame as mouse listener
     * and input methods turned off; its popup gets a PopupMenuStateListener that carries
     * checkState.
     */
    private PopupButtonBase createMenu(Action action, boolean checkState) {
        PopupButtonBase menu = new PopupActionButton(this, action);
        menu.addMouseListener(showFrame);
        menu.enableInputMethods(false);
        menu.getPopupMenu().addPopupMenuListener(new PopupMenuStateListener(this, checkState, menu));
        return menu;
    }

    /**
     * The accelerator shown is the action's own ACCELERATOR_KEY value; the platform key table only
     * decides whether to set it, by holding a defined key code for actionId.
     */
    private ActionMenuItem createMenuItem(Action action, int actionId) {
        ActionMenuItem item = new ActionMenuItem(action);
        item.enableInputMethods(false);
        item.setToolTipText(null);
        item.setDisabledIcon((Icon)action.getValue("DisabledIcon"));
        item.setRolloverIcon((Icon)action.getValue("RolloverIcon"));
        KeyStroke accelerator = null;

        // getAccelerator must return a key stroke for every id passed here, because its key code
        // is read without a null check.
        if (ShowCommon.isMacLike()) {
            // on Mac OS the items 15, 16, 24 and 26 get no accelerator
            if (ShowAcceleratorKeyTable_mac.getAccelerator(actionId).getKeyCode() != KeyEvent.VK_UNDEFINED && actionId != 15
                    && actionId != 26 && actionId != 24 && actionId != 16) {
                accelerator = (KeyStroke)showFrame.getAction(actionId).getValue(Action.ACCELERATOR_KEY);
                item.setAccelerator(accelerator);
            }
        } else {
            if (ShowAcceleratorKeyTable.getAccelerator(actionId).getKeyCode() != KeyEvent.VK_UNDEFINED) {
                accelerator = (KeyStroke)showFrame.getAction(actionId).getValue(Action.ACCELERATOR_KEY);
                item.setAccelerator(accelerator);
            }
        }

        item.addMouseListener(showFrame);
        return item;
    }

    /**
     * Check box items get no accelerator, unlike plain items and radio items.
     */
    private JCheckBoxMenuItem createCheckBoxItem(Action action, boolean selected) {
        ActionCheckBoxMenuItem item = new ActionCheckBoxMenuItem(action);
        item.enableInputMethods(false);
        item.setToolTipText(null);
        item.setDisabledIcon((Icon)action.getValue("DisabledIcon"));
        item.setRolloverIcon((Icon)action.getValue("RolloverIcon"));
        item.setSelected(selected);
        item.addMouseListener(showFrame);
        return item;
    }

    /**
     * Follows the same accelerator rule as createMenuItem but without the Mac exclusions, then
     * applies the initial selection.
     */
    private JRadioButtonMenuItem createRadioItem(Action action, boolean selected, int actionId) {
        ActionRadioButtonMenuItem item = new ActionRadioButtonMenuItem(action);

        item.enableInputMethods(false);
        item.setToolTipText(null);
        item.setDisabledIcon((Icon)action.getValue("DisabledIcon"));
        item.setRolloverIcon((Icon)action.getValue("RolloverIcon"));
        KeyStroke accelerator = null;

        if (ShowCommon.isMacLike()) {
            if (ShowAcceleratorKeyTable_mac.getAccelerator(actionId).getKeyCode() != KeyEvent.VK_UNDEFINED) {
                accelerator = (KeyStroke)showFrame.getAction(actionId).getValue(Action.ACCELERATOR_KEY);
                item.setAccelerator(accelerator);
            }
        } else {
            if (ShowAcceleratorKeyTable.getAccelerator(actionId).getKeyCode() != KeyEvent.VK_UNDEFINED) {
                accelerator = (KeyStroke)showFrame.getAction(actionId).getValue(Action.ACCELERATOR_KEY);
                item.setAccelerator(accelerator);
            }
        }
        // The item joins a ButtonGroup only if the caller adds it to one, as buildMenuBar does for
        // the view modes.
        item.setSelected(selected);
        item.addMouseListener(showFrame);
        return item;
    }

    /**
     * Sets the selection state of the check box or radio item with the given action id.
     */
    public void setItemState(int actionId, boolean state) {
        // Both setters are called; their ids don't overlap, so at most one of them acts, and an id
        // in neither is ignored, e.g. 30 changes nothing.
        if (actionId != -1) {
            setCheckState(actionId, state);
            setRadioState(actionId, state);
        }
    }

    /**
     * Returns whether the item with the given action id is selected.
     */
    public boolean isItemChecked(int actionId) {
        // -1 and any id without a case in readItemState give false.
        if (actionId != -1) {
            return readItemState(actionId);
        }
        return false;
    }

    /**
     * Answers from each item's own selection except for id 33, which reads gridVisible; it relies
     * on buildMenuBar having assigned the item fields.
     */
    private boolean readItemState(int actionId) {
        boolean selected = false;

        switch (actionId) {
            // View menu
            case 28:
                selected = normalViewItem.isSelected();
                break;
            case 29:
                selected = outlineViewItem.isSelected();
                break;
            case 31:
                selected = notesViewItem.isSelected();
                break;
            case 32:
                selected = slideSorterItem.isSelected();
                break;
            case 33:
                selected = gridVisible;
                break;
            case 34:
                selected = rulerItem.isSelected();
                break;
            case 35:
                selected = guideItem.isSelected();
                break;
            case 36:
                selected = snapItem.isSelected();
                break;
            case 37:
                selected = smartGuideItem.isSelected();
                break;
            case 38:
                selected = extraItem38.isSelected();
                break;
            case 39:
                selected = extraItem39.isSelected();
                break;
            // Zoom
            case 48:
                selected = zoom100Item.isSelected();
                break;
            case 49:
                selected = zoom50Item.isSelected();
                break;
            case 50:
                selected = zoom75Item.isSelected();
                break;
            case 51:
                selected = zoom150Item.isSelected();
                break;
            case 52:
                selected = zoom200Item.isSelected();
                break;
            // Show comments
            case 66:
                selected = showCommentsItem.isSelected();
                break;
            default:
                break;
        }
        return selected;
    }

    /**
     * Within viewModeGroup, selecting one view item deselects the other three; the zoom items are
     * changed one at a time.
     */
    private void setRadioState(int actionId, boolean state) {
        switch (actionId) {
            // View menu
            case 28:
                normalViewItem.setSelected(state);
                break;
            case 29:
                outlineViewItem.setSelected(state);
                break;
            case 31:
                notesViewItem.setSelected(state);
                break;
            case 32:
                slideSorterItem.setSelected(state);
                break;
            // Zoom
            case 48:
                zoom100Item.setSelected(state);
                break;
            case 49:
                zoom50Item.setSelected(state);
                break;
            case 50:
                zoom75Item.setSelected(state);
                break;
            case 51:
                zoom150Item.setSelected(state);
                break;
            case 52:
                zoom200Item.setSelected(state);
                break;
            default:
                break;
        }
    }

    private void setCheckState(int actionId, boolean state) {
        switch (actionId) {
            // gridVisible is updated together with the item so that readItemState stays in step.
            case 33:
                gridItem.setSelected(state);
                gridVisible = state;
                break;
            case 34:
                rulerItem.setSelected(state);
                break;
            case 35:
                guideItem.setSelected(state);
                break;
            case 36:
                snapItem.setSelected(state);
                break;
            case 37:
                smartGuideItem.setSelected(state);
                break;
            case 38:
                extraItem38.setSelected(state);
                break;
            case 39:
                extraItem39.setSelected(state);
                break;
            case 66:
                showCommentsItem.setSelected(state);
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether the menu item whose accelerator matches the key stroke of the event is enabled.
     */
    public boolean isAcceleratorEnabled(KeyEvent e) {
        // Scans the direct components of each top-level menu for an ActionMenuItem that has an
        // accelerator equal, through its action's ACCELERATOR_KEY, to the event's stroke. The
        // break leaves only the inner loop, so a match in a later menu overrides an earlier one;
        // with no match the result is false. Every component of the bar is cast to
        // PopupButtonBase, which is what buildMenuBar adds.
        KeyStroke keystroke = KeyStroke.getKeyStrokeForEvent(e);
        boolean enabled = false;

        for (int i = 0; i < getComponentCount(); i++) {
            PopupButtonBase menu = (PopupButtonBase)getComponent(i);
            for (int j = 0; j < menu.getMenuComponentCount(); j++) {
                Component menuItem = menu.getMenuComponent(j);
                if (menuItem instanceof ActionMenuItem) {
                    ActionMenuItem item = (ActionMenuItem)menuItem;
                    if ((item.getAccelerator() != null) && ((KeyStroke)item.getAction().getValue(Action.ACCELERATOR_KEY)).equals(keystroke)) {
                        enabled = item.isEnabled();
                        break;
                    }
                }
            }
        }
        return enabled;
    }

    public void setSlideRestored(boolean sorter) {
        // Returns early when the value is unchanged, so the label is rewritten only on a real
        // change.
        if (slideRestored == sorter) {
            return;
        }
        slideRestored = sorter;
        updateSlideText(sorter);
    }

    public boolean getSlideRestored() {
        return slideRestored;
    }

    /**
     * true shows the plain label, and false appends the restore suffix to it; normalViewItem must
     * exist, so buildMenuBar must have run.
     */
    public void updateSlideText(boolean transparent) {
        if (transparent) {
            normalViewItem.setText(StringResources.getString("IDS_MENU_VIEW_SLIDE"));
        } else {
            normalViewItem.setText(StringResources.getString("IDS_MENU_VIEW_SLIDE") + StringResources.getString("IDS_MENU_VIEW_SLIDE_RESTORE"));
        }
    }

    public JMenu getAnimationMenu() {
        return animationMenu;
    }

    public JMenu getPluginMenu() {
        return pluginMenu;
    }

    /**
     * Removes the frame's mouse listener from all menus and menu items, including sub menus,
     * and releases the frame.
     */
    public void removeAllListeners() {
        // getSubElements yields the bar's menus; each JMenu is walked recursively, and any other
        // item only loses the listener.
        MenuElement[] menuElement = getSubElements();

        for (int i = 0; i < menuElement.length; ++i) {
            MenuElement element = menuElement[i];

            if (element instanceof JMenu) {
                removeListeners((JMenu)element);
            } else if (element instanceof JMenuItem) {
                ((JMenuItem)element).removeMouseListener(showFrame);
            }
        }
        // Cleared last because removeListeners still reads it; a later call passes null to
        // removeMouseListener, which AWT ignores.
        showFrame = null;
    }

    /**
     * Removes the frame's mouse listener from the given menu and its items, including sub menus.
     * @param menu
     */
    private void removeListeners(JMenu menu) {
        menu.removeMouseListener(showFrame);

        // getItem returns null for a separator or any other component that is not a menu item, and
        // both instanceof tests reject null, so such entries are skipped.
        for (int i = 0; i < menu.getItemCount(); ++i) {
            JMenuItem menuItem = menu.getItem(i);

            if (menuItem instanceof JMenu) {
                removeListeners((JMenu)menuItem);
            } else if (menuItem instanceof JMenuItem) {
                ((JMenuItem)menuItem).removeMouseListener(showFrame);
            }
        }
    }

    /**
     * Runs the listener cleanup when the bar is garbage collected, then the superclass finalizer;
     * if removeAllListeners already ran, this pass removes nothing because showFrame is null.
     */
    public void finalize() throws Throwable {
        removeAllListeners();
        super.finalize();
    }
}
