/*
 * Text formatting variant of the standard toolbar. Its buildButtons replaces the parent's layout
 * with font name and size combo boxes, toggle buttons for alignment and character styles, and
 * plain buttons for indent, font size steps and the color scheme. The toggle buttons are kept in
 * fields so that setToggleState can push selection state in and isToggleSelected can read it back,
 * both keyed by action ID. The buttons here use StatusHintMouseAdapter as mouse listener, while
 * the combos use the controller. Font name and size are read and set through the combos.
 */
package com.tf.show.ui;

import com.tf.common.control.TFButton;
import com.tf.common.control.TFToggleButton;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.text.FontScriptUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;

public class TextFormatToolbar extends StandardToolbar {

    /**
     * Set during buildButtons; the methods below use it without a null check, so they assume
     * construction has finished.
     */
    private FontComboBox fontNameCombo;

    private FontSizeComboBox fontSizeCombo;

    /**
     * The toggle fields are assigned in buildButtons and are addressed by action ID in
     * setToggleState and isToggleSelected.
     */
    private TFToggleButton alignLeftButton;

    private TFToggleButton alignCenterButton;

    private TFToggleButton alignRightButton;

    private TFToggleButton boldButton;

    private TFToggleButton italicButton;

    private TFToggleButton underlineButton;

    private TFToggleButton strikeButton;

    private TFToggleButton subscriptButton;

    private TFToggleButton shadowButton;

    private TFToggleButton outlineButton;

    public TextFormatToolbar(Presentation ctrl) {
        super(ctrl);
    }

    /**
     * Called from the parent constructor. It replaces the parent's control set entirely, so no
     * zoom box is created and the inherited zoom field stays null, which the parent's setEnabled
     * check tolerates.
     */
    protected void buildButtons() {
        /*******************************************************************************************
         * Font Name Combo
         ******************************************************************************************/
        fontNameCombo = new FontComboBox(controller);
        Action act = getAction(117);
        fontNameCombo.setAction(act);
        fontNameCombo.addMouseListener(controller);
        fontNameCombo.setRequestFocusEnabled(false);
        // The width is fixed at 150 for the name combo and 60 for the size combo, and each size is
        // used as minimum, maximum and preferred so the layout keeps that width.
        Dimension dim = fontNameCombo.getPreferredSize();
        dim.width = 150;
        fontNameCombo.setPreferredSize(dim);
        fontNameCombo.setMaximumSize(dim);
        fontNameCombo.setMinimumSize(dim);

        /*******************************************************************************************
         * Font Size Combo
         ******************************************************************************************/
        fontSizeCombo = new FontSizeComboBox(controller);
        act = getAction(118);
        fontSizeCombo.setAction(act);
        fontSizeCombo.addMouseListener(controller);
        fontSizeCombo.setRequestFocusEnabled(false);
        Dimension dim1 = fontSizeCombo.getPreferredSize();
        dim1.width = 60;
        fontSizeCombo.setPreferredSize(dim1);
        fontSizeCombo.setMaximumSize(dim1);
        fontSizeCombo.setMinimumSize(dim1);
        add(fontNameCombo);
        add(fontSizeCombo);

        // Separator
        addSeparator();

        /*******************************************************************************************
         * TEXT ALIGN
         ******************************************************************************************/
        // LEFT
        act = getAction(77);
        // The TFToggleButton cast needs addButton with 2 to return a toggle button; the plain
        // buttons further down use 1 and are cast to TFButton.
        alignLeftButton = (TFToggleButton) addButton(2, act);
        // Each button gets its own StatusHintMouseAdapter, bound to this toolbar, in place of the
        // controller.
        alignLeftButton.addMouseListener(new StatusHintMouseAdapter(this));
        alignLeftButton.setRolloverIcon((Icon) act
                .getValue("RolloverIcon"));
        alignLeftButton.setDisabledIcon((Icon) act
                .getValue("DisabledIcon"));
        alignLeftButton.setRequestFocusEnabled(false);

        // CENTER
        act = getAction(78);
        alignCenterButton = (TFToggleButton) addButton(2, act);
        alignCenterButton.addMouseListener(new StatusHintMouseAdapter(this));
        alignCenterButton.setRolloverIcon((Icon) act
                .getValue("RolloverIcon"));
        alignCenterButton.setDisabledIcon((Icon) act
                .getValue("DisabledIcon"));
        alignCenterButton.setRequestFocusEnabled(false);

        // RIGHT
        act = getAction(79);
        alignRightButton = (TFToggleButton) addButton(2, act);
        alignRightButton.addMouseListener(new StatusHintMouseAdapter(this));
        alignRightButton.setRolloverIcon((Icon) act
                .getValue("RolloverIcon"));
        alignRightButton.setDisabledIcon((Icon) act
                .getValue("DisabledIcon"));
        alignRightButton.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        /*******************************************************************************************
         * BOLD
         ******************************************************************************************/
        act = getAction(48);
        boldButton = (TFToggleButton) addButton(2, act);
        boldButton.addMouseListener(new StatusHintMouseAdapter(this));
        boldButton.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        boldButton.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        // Bold is the only toggle that starts selected; setToggleState with -1 clears it together
        // with italic, underline and strike.
        boldButton.setSelected(true);
        boldButton.setRequestFocusEnabled(false);

        /*******************************************************************************************
         * ITALIC
         ******************************************************************************************/
        act = getAction(49);
        italicButton = (TFToggleButton) addButton(2, act);
        italicButton.addMouseListener(new StatusHintMouseAdapter(this));
        italicButton.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        italicButton.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        italicButton.setRequestFocusEnabled(false);

        /*******************************************************************************************
         * UNDERLINE
         ******************************************************************************************/
        act = getAction(50);
        underlineButton = (TFToggleButton) addButton(2, act);
        underlineButton.addMouseListener(new StatusHintMouseAdapter(this));
        underlineButton
                .setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        underlineButton.setDisabledIcon((Icon) act
                .getValue("DisabledIcon"));
        underlineButton.setRequestFocusEnabled(false);

        /*******************************************************************************************
         * STRIKE
         ******************************************************************************************/
        act = getAction(51);
        strikeButton = (TFToggleButton) addButton(2, act);
        strikeButton.addMouseListener(new StatusHintMouseAdapter(this));
        strikeButton.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        strikeButton.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        strikeButton.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        /*******************************************************************************************
         * SUBSCRIPT
         ******************************************************************************************/
        act = getAction(82);
        subscriptButton = (TFToggleButton) addButton(2, act);
        subscriptButton.addMouseListener(new StatusHintMouseAdapter(this));
        subscriptButton.setRolloverIcon((Icon) act
                .getValue("RolloverIcon"));
        subscriptButton.setDisabledIcon((Icon) act
                .getValue("DisabledIcon"));
        subscriptButton.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        /*******************************************************************************************
         * INCREMENT INDENT
         ******************************************************************************************/
        act = getAction(75);
        // The indent and font size step buttons are plain buttons kept in no field, so
        // setToggleState and isToggleSelected cannot reach them.
        TFButton button = (TFButton) addButton(1, act);
        button.addMouseListener(new StatusHintMouseAdapter(this));
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        /*******************************************************************************************
         * DECREMENT INDENT
         ******************************************************************************************/
        act = getAction(76);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(new StatusHintMouseAdapter(this));
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        /*******************************************************************************************
         * INCREASE FONT SIZE
         ******************************************************************************************/
        act = getAction(80);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(new StatusHintMouseAdapter(this));
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        /*******************************************************************************************
         * DECREASE FONT SIZE
         ******************************************************************************************/
        act = getAction(81);
        button = (TFButton) addButton(1, act);
        button.addMouseListener(new StatusHintMouseAdapter(this));
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);

        // Separator
        addSeparator();

        // Mnemonic 처리가 필요없는 toolbar component들의 mnemonic을 제거한다.
        clearMnemonics();

        /*******************************************************************************************
         * COLOR SCHEME(PRESENTATION)
         ******************************************************************************************/
        act = getAction(41);
        // Added after clearMnemonics has run, so this button keeps whatever mnemonic it has. It is
        // added with 4, its content is aligned to the trailing edge, and it is made non-focusable
        // outright.
        button = (TFButton) addButton(4, act);
        button.setHorizontalAlignment(SwingConstants.TRAILING);
        button.addMouseListener(new StatusHintMouseAdapter(this));
        button.setRolloverIcon((Icon) act.getValue("RolloverIcon"));
        button.setDisabledIcon((Icon) act.getValue("DisabledIcon"));
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
    }

    /**
     * The parent call skips its zoom step because no zoom box exists here; the two combos are then
     * set directly.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        fontNameCombo.setEnabled(b);
        fontSizeCombo.setEnabled(b);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the selected item object as it is, with no conversion to a String.
     */
    public Object getFontName() {
        return fontNameCombo.getSelectedItem();
    }

    /**
     * The name is first converted to its localized form for the display locale, because the combo
     * is searched and set with that form. When the combo does not contain the name, it is made
     * editable only for the duration of setSelectedFont and then made non-editable again. Names
     * already in the list are selected directly.
     */
    public void setFontName(String name) {
        String trlFontName = FontScriptUtil.getLocalizedName(
                ShowCommon.getDisplayLocale(), name);
        if (!fontNameCombo.containsFont(trlFontName)) {
            fontNameCombo.setEditable(true);
            fontNameCombo.setSelectedFont(trlFontName);
            fontNameCombo.setEditable(false);
        } else {
            fontNameCombo.setSelectedFont(trlFontName);
        }
    }

    public String getFontSize() {
        // Needs a selected item, whose toString is returned.
        return fontSizeCombo.getSelectedItem().toString();
    }

    /**
     * Only forwards the value to the size combo's setSelectedValue.
     */
    public void addFontSize(String newFontSize) {
        this.fontSizeCombo.setSelectedValue(newFontSize);
    }

    /**
     * Selects all of the editor's text first so that typing replaces the current name, then
     * focuses the combo itself.
     */
    public void selectFontName() {
        fontNameCombo.getEditor().selectAll();
        fontNameCombo.requestFocus();
    }

    /**
     * Unlike selectFontName, this focuses the editor component. The component is made focusable
     * first, because requestFocus on a non-focusable component has no effect.
     */
    public void selectFontSize() {
        fontSizeCombo.getEditor().selectAll();
        fontSizeCombo.getEditor().getEditorComponent().setFocusable(true);
        fontSizeCombo.getEditor().getEditorComponent().requestFocus();
    }

    /**
     * Maps an action ID to its toggle and sets that toggle's selection. ID -1 ignores flag and
     * clears only bold, italic, underline and strike, leaving alignment and subscript as they are.
     * ID 47 addresses the subscript button, and IDs with no case are ignored. For example, (78,
     * true) selects the center button but does not clear left or right.
     */
    public void setToggleState(int actID, boolean flag) {
        switch (actID) {
        case -1:
            boldButton.setSelected(false);
            italicButton.setSelected(false);
            underlineButton.setSelected(false);
            strikeButton.setSelected(false);
            break;

        case 77:
            alignLeftButton.setSelected(flag);
            break;

        case 78:
            alignCenterButton.setSelected(flag);
            break;

        case 79:
            alignRightButton.setSelected(flag);
            break;

        case 48:
            boldButton.setSelected(flag);
            break;

        case 49:
            italicButton.setSelected(flag);
            break;

        case 50:
            underlineButton.setSelected(flag);
            break;

        case 51:
            strikeButton.setSelected(flag);
            break;

        case 47:
            subscriptButton.setSelected(flag);
            break;

        case 83:
            shadowButton.setSelected(flag);
            break;

        case 84:
            outlineButton.setSelected(flag);
            break;
        }
    }

    /**
     * Uses the same ID mapping as setToggleState; any unmatched ID, including -1 and the indent
     * and size step IDs, returns false.
     */
    public boolean isToggleSelected(int actID) {
        boolean flag = false;

        switch (actID) {
        case 77:
            flag = alignLeftButton.isSelected();
            break;

        case 78:
            flag = alignCenterButton.isSelected();
            break;

        case 79:
            flag = alignRightButton.isSelected();
            break;

        case 48:
            flag = boldButton.isSelected();
            break;

        case 49:
            flag = italicButton.isSelected();
            break;

        case 50:
            flag = underlineButton.isSelected();
            break;

        case 51:
            flag = strikeButton.isSelected();
            break;

        case 47:
            flag = subscriptButton.isSelected();
            break;

        case 83:
            flag = shadowButton.isSelected();
            break;

        case 84:
            flag = outlineButton.isSelected();
            break;
        }

        return flag;
    }

    public void placeholder() {
    }
    
    /**
     * Replaces the parent's dispose instead of calling it, because the parent version would
     * dereference the zoom box that this class never creates.
     */
    public void dispose() {

        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);

            if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).removeMouseListener(controller);
            }
        }


        // The combos got the controller as mouse listener in buildButtons, so it is removed from
        // each before that combo is disposed.
        fontNameCombo.removeMouseListener(controller);
        fontSizeCombo.removeMouseListener(controller);
        fontNameCombo.dispose();
        fontSizeCombo.dispose();

        // With the controller gone, later getAction calls return null.
        controller = null;
    }
}
