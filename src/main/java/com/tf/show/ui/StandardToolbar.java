/*
 * Builds a fixed toolbar whose buttons and zoom box each get an action, fetched by ID from the
 * Presentation controller, which also receives their mouse events. The constructor calls
 * buildButtons, which subclasses may override to lay out a different set. The zoom box created
 * there is the target of the later forwarding methods. Separators split the controls into groups,
 * and one platform check adds an extra button. dispose undoes the listener wiring and releases the
 * controller, after which getAction returns null.
 */
package com.tf.show.ui;

import com.tf.common.control.TFButton;
import com.tf.common.control.TFToolBar;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

public class StandardToolbar extends TFToolBar {

    /**
     * Supplies the actions and listens to every button's mouse events; dispose sets it to null.
     */
    protected Presentation controller;

    /**
     * Created in buildButtons; resetSelection, applyState, reset, setZoomLevel, selectItem and
     * dispose use it without a null check, so they need buildButtons to have created it.
     */
    private ZoomComboBox zoomControl;

    /**
     * buildButtons runs here, after controller is set, so an overriding subclass version can
     * already use controller.
     */
    public StandardToolbar(Presentation ctrl) {
        super();
        controller = ctrl;
        buildButtons();
    }

    public Action getAction(int actID) {
        // A missing controller and ID -1 both yield null. buildButtons reads icons from the
        // returned action at once, so each ID it passes must resolve to an action.
        if (controller != null && actID != -1) {
            return controller.getAction(actID);
        }

        return null;
    }

    protected void buildButtons() {
        Action act = null;
        TFButton button = null;

        // Every button repeats the same steps: addButton with 1, the controller as mouse listener,
        // rollover and disabled icons taken from the action's properties, and no focus on click.
        act = getAction(0);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        act = getAction(1);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        act = getAction(3);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);
        
        // The button for action 5 exists only where ShowCommon does not report a Windows-like
        // platform, so the number of children differs by platform.
        if (!ShowCommon.isWindowsLike()) {
            act = getAction(5);
            button = (TFButton) addButton(1, act);
            button.addMouseListener(controller);
            button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
            button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
            button.setRequestFocusEnabled(false);
        }

        act = getAction(11);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        act = getAction(17);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        act = getAction(18);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        act = getAction(19);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        act = getAction(15);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        act = getAction(16);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        act = getAction(45);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Dropdown menu of the button above.
        new ButtonPopupMenu(button, controller);

        // Separator
        addSeparator();

        /*******************************************************************************************
         * ZOOM
         ******************************************************************************************/
        zoomControl = new ZoomComboBox(controller);
        // Action 116 drives the zoom box, and the controller also gets its mouse events, as it
        // does for the buttons.
        zoomControl.setAction(getAction(116));
        zoomControl.addMouseListener(controller);
        zoomControl.setRequestFocusEnabled(false);
        // Every branch below sets the width to 80. The same size then becomes the minimum, maximum
        // and preferred size, so the layout can neither stretch nor shrink the box.
        Dimension dim = zoomControl.getPreferredSize();
        Locale locale = ShowCommon.getDisplayLocale();

        if ((locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && (locale
                .getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())))
                || (locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE
                        .getLanguage()) && (locale.getCountry().equals(
                        Locale.TRADITIONAL_CHINESE.getCountry())))
                || locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            dim.width = 80;
        } else {
            if (!ShowCommon.isWindowsLike() && !ShowCommon.isMacLike()) {
                dim.width = 80;
            } else {
                dim.width = 80;
            }
        }

        zoomControl.setPreferredSize(dim);
        zoomControl.setMaximumSize(dim);
        zoomControl.setMinimumSize(dim);
        add(zoomControl);

        // Separator
        addSeparator();

        act = getAction(67);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(controller);
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Mnemonic 처리가 필요없는 toolbar component들의 mnemonic을 제거한다.
        clearMnemonics();
    }

    /**
     * Sets mnemonic 0 on each AbstractButton child, which in Swing means no mnemonic key; other
     * components are skipped.
     */
    protected void clearMnemonics() {
        for (int n = 0, count = getComponentCount(); n < count; n++) {
            Component target = getComponentAtIndex(n);
            if (target instanceof AbstractButton) {
                ((AbstractButton) target).setMnemonic(0);
            }
        }
    }

    /**
     * Returning false keeps the toolbar itself out of keyboard focus traversal.
     */
    public boolean isFocusable() {
        return false;
    }

    /**
     * Also passes the state to the zoom box; the null check covers any call made before
     * buildButtons has created it.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (zoomControl != null) {
            zoomControl.setEnabled(b);
        }
    }

    /**
     * This method and the four after it only forward to the zoom box.
     */
    public void resetSelection() {
        zoomControl.syncFromView();
    }

    public void applyState(ShowViewPanel view) {
        zoomControl.switchView(view);
    }

    public void reset() {
        zoomControl.reloadItems();
    }

    public void setZoomLevel(int percent) {
        zoomControl.setZoom(percent, false);
    }

    public void selectItem(int i) {
        zoomControl.setZoomText(i);
    }

    /**
     * Removes the controller as mouse listener from each AbstractButton child and from the zoom
     * box, disposes the zoom box, then drops the controller.
     */
    public void dispose() {

        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);
            if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).removeMouseListener(controller);
            }
        }

        zoomControl.removeMouseListener(controller);
        zoomControl.dispose();
        controller = null;
    }
}
