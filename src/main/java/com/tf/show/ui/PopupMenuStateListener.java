/*
 * Listens to a menu bar popup and adjusts state while it is shown. In busy mode it swaps the
 * frame's cursor for the default cursor when the popup opens and restores the saved cursor when it
 * closes; cursorOverridden ties each restore to an earlier swap. For the animation menu it also
 * syncs each item's enabled state with the menu item policy.
 */
package com.tf.show.ui;

import com.tf.common.control.PopupButtonBase;
import com.tf.common.util.MenuItemPolicy;
import com.tf.show.common.ShowCommon;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuStateListener implements PopupMenuListener {
    private boolean busy = false;

    private boolean cursorOverridden;
    private Cursor savedCursor;
    private PopupButtonBase menu = null;
    private final ShowMenuBar owner;

    public PopupMenuStateListener(ShowMenuBar theOwner, boolean isBusy,
            PopupButtonBase theMenu) {
        super();
        owner = theOwner;
        busy = isBusy;
        menu = theMenu;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Saves the frame's current cursor before replacing it, so that
        // popupMenuWillBecomeInvisible can put it back.
        if (busy) {
            savedCursor = ((Component) ShowMenuBar.getShowFrame(owner)).getCursor();
            ShowMenuBar.getShowFrame(owner).setCursor(
                    ShowCommon.defaultCursor);
            cursorOverridden = true;
        }

        // Runs only on platforms that ShowCommon does not report as Windows-like.
        if (!ShowCommon.isWindowsLike()) {
            ShowCommon.getPopupLocation(menu, busy);
            JPopupMenu pm = (JPopupMenu) e.getSource();
        }

        /*******************************************************************************************
         * Check enabling of each item.
         ******************************************************************************************/
        if (menu == owner.getAnimationMenu()) {
            // Items are matched to policy keys by position: item i uses the key ShowCommon returns
            // for index i.
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                String key = ShowCommon.getRecentFile(i);
                boolean listed = MenuItemPolicy.contains(key);
                boolean enabled = MenuItemPolicy.isEnabled(key);
                // Items whose key the policy does not list keep their current enabled state.
                if (listed) {
                    item.setEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // The cursor shown before opening is put back and the flag is cleared.
        if (busy) {
            // Restores the cursor only when the opening step actually swapped it, so a close
            // without a matching open leaves the cursor alone.
            if (cursorOverridden) {
                ShowMenuBar.getShowFrame(owner).setCursor(savedCursor);
            }
            cursorOverridden = false;
        }
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

}
