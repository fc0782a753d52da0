/*
 * Gives every command of the presentation editor an int ID and groups those IDs into per-menu
 * arrays. getActionProperties turns one ID into a seven-slot Object[] through a switch over the
 * same constants: class name, command string, image path, menu text, short description, status
 * text and mnemonic. The localized text comes from StringResources, except for the two color
 * buttons, which use ActionStrings. getIconSize calls getActionProperties and parses a number out
 * of the image file name in slot 2. Nothing is cached, so each call does every string lookup again
 * and builds a new array.
 */
package com.tf.show.action;

import com.tf.drawing.action.ActionStrings;
import com.tf.drawing.DrawingConstants;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowConstants;
import com.tf.show.common.StringResources;

import java.util.Vector;

/**
 * Implementing ShowConstants and DrawingConstants brings those interfaces' constants into scope by
 * simple name. Every ACTION_ value declared here must stay distinct from the others, because all
 * of them are case labels in one switch in getActionProperties; two equal values would not
 * compile.
 */
public class ShowActionConstant implements ShowConstants, DrawingConstants {

    // File Menu

    public final static int ACTION_NEW = 0;

    /**
     * getActionProperties maps this ID to file.OpenAction with command "open". It returns the icon
     * common_Open_18.png, for which getIconSize gives 18, and a mnemonic read from
     * IDS_MENU_FILE_OPEN_MNEMONIC.
     */
    public final static int ACTION_OPEN = 1;

    /**
     * Its property array has null in slot 2 (image) and slot 4 (short description), so getIconSize
     * returns 0 for it. Its status text comes from a MENUSTATUS key, not a TOOLBARSTATUS key.
     */
    public final static int ACTION_CLOSE = 2;

    /**
     * One of the File entries with all seven slots filled: class, command "save",
     * common_Save_18.png, menu text, toolbar tip, toolbar status text and mnemonic.
     */
    public final static int ACTION_SAVE = 3;

    /**
     * Has a toolbar tip from IDS_TOOLBAR_SAVEAS but no image. Slot 2 is therefore null and
     * getIconSize returns 0 even though a tip exists.
     */
    public final static int ACTION_SAVE_AS = 4;

    /**
     * Resolves to common_SaveAsPDF_18.png. getIconSize takes the text between the last underscore
     * and the first dot of that path, "18", and parses it to 18.
     */
    public final static int ACTION_SAVE_AS_PDF = 5;

    /**
     * Resolves to class file.ExportToIPod and command "exportToIPod". Its image slot is null, so
     * getIconSize returns 0.
     */
    public final static int ACTION_EXPORT_IPOD = 6;

    /**
     * Carries an icon but a null short description. A caller gets menu text, status text and a
     * mnemonic, but no tooltip.
     */
    public final static int ACTION_SEND_MAIL = 7;

    /**
     * Holds 8 and is followed by PRINT_DIALOG at 10. No constant in this class uses 9, so
     * FILE_MENU_ACTIONS goes straight from 8 to 10, and getActionProperties(9) falls into the
     * default branch.
     */
    public final static int ACTION_PAGE_SETUP = 8;

    /**
     * Shares its menu text, toolbar tip, status text and icon with ACTION_PRINT. The two differ in
     * class name and command, and only this ID returns a mnemonic.
     */
    public final static int ACTION_PRINT_DIALOG = 10;

    /**
     * Slot 6 is null instead of an Integer mnemonic, so code reading the mnemonic must accept null
     * for this ID. No mnemonic resource is looked up for it.
     */
    public final static int ACTION_PRINT = 11;

    /**
     * Resolves to file.PropertiesAction with command "property". It has menu text, status text and
     * a mnemonic, but neither an icon nor a tooltip.
     */
    public final static int ACTION_PROPERTIES = 12;

    /**
     * Resolves to file.ExitAction with command "exit". As with most menu-only entries, its image
     * and short-description slots are null.
     */
    public final static int ACTION_EXIT = 13;

    /**
     * Only slot 0 (file.ExitActiveWindowAction) and slot 1 ("exitactivewinodw") are set. Slots 2
     * to 6 are null, so this ID has no text, no mnemonic, and an icon size of 0.
     */
    public final static int ACTION_EXIT_ACTIVE_WINDOW = 14;

    // Edit Menu

    public final static int ACTION_UNDO = 15;

    /**
     * Follows the UNDO pattern: icon common_Redo_18.png, toolbar tip and toolbar status text, plus
     * a mnemonic from IDS_MENU_EDIT_REDO_MNEMONIC.
     */
    public final static int ACTION_REDO = 16;

    /**
     * The Edit IDs run without gaps from 15 (UNDO) to 27 (GOTO_PROPERTY), which is exactly the
     * content and order of EDIT_ACTIONS.
     */
    public final static int ACTION_CUT = 17;

    /**
     * Resolves to edit.CopyAction with command "copy" and icon size 18; all seven slots are
     * non-null.
     */
    public final static int ACTION_COPY = 18;

    /**
     * Like CUT and COPY, all seven slots are non-null. Its short description comes from
     * IDS_TOOLBAR_PASTE.
     */
    public final static int ACTION_PASTE = 19;

    /**
     * The class is edit.ClearAction but the command string is "delete". Only the menu text, status
     * text and mnemonic are localized; image and tip are null.
     */
    public final static int ACTION_CLEAR = 20;

    /**
     * Menu-only entry with command "selectAll": null image, null short description, and a
     * mnemonic.
     */
    public final static int ACTION_SELECT_ALL = 21;

    /**
     * Resolves to edit.DuplicateAction with command "duplicate". ACTION_INSERT_DUPLICATE_SLIDE
     * (42) is a separate ID with its own class and command "duplicateslide".
     */
    public final static int ACTION_DUPLICATE = 22;

    /**
     * Command is "deletepage"; the menu text comes from IDS_MENU_EDIT_DELETESLIDE. It has no image
     * and no tooltip.
     */
    public final static int ACTION_DELETE_SLIDE = 23;

    /**
     * Has an icon (common_Find_18.png) but no toolbar tip. Its status text comes from
     * IDS_MENUSTATUS_EDIT_FIND.
     */
    public final static int ACTION_FIND = 24;

    /**
     * Only the class name edit.FindRepeatAction and command "findrepeat" are set; the other five
     * slots are null.
     */
    public final static int ACTION_FIND_REPEAT = 25;

    /**
     * Menu-only entry with command "replace", menu text, status text and a mnemonic.
     */
    public final static int ACTION_REPLACE = 26;

    /**
     * Last Edit ID (27). EDIT_ACTIONS ends with it, and the View IDs start at 28.
     */
    public final static int ACTION_GOTO_PROPERTY = 27;

    // View Menu

    public final static int ACTION_NORMAL_VIEW = 28;

    /**
     * Resolves to view.SlideSorterAction with command "slideSorter". Its icon,
     * show_SorterView_18.png, is taken from the show image folder rather than the common one.
     */
    public final static int ACTION_SLIDE_SORTER_VIEW = 29;

    /**
     * Shares the command "slideShow", the icon and the toolbar strings with ACTION_SLIDESHOW (62).
     * It also shares the command with ACTION_PAGE_VIEW_SLIDESHOW (115). It differs from them in
     * its class view.SlideShowAction and its menu key IDS_MENU_VIEW_SLIDESHOW.
     */
    public final static int ACTION_SLIDE_SHOW_VIEW = 30;

    /**
     * Resolves to view.NoteViewAction with command "slideNote" and icon show_NoteView_18.png; all
     * seven slots are filled.
     */
    public final static int ACTION_NOTE_VIEW = 31;

    /**
     * Its command "masterSlideEditor" is also the command of ACTION_MENU_VIEW_MASTER (89), which
     * has a null class name.
     */
    public final static int ACTION_SLIDE_MASTER_VIEW = 32;

    /**
     * Has a toolbar tip and toolbar status text but no image, so getIconSize returns 0.
     */
    public final static int ACTION_TASK_PANE = 33;

    /**
     * Command "toolbar", which ACTION_MENU_VIEW_TOOLBAR (90) also uses. It has no image and no
     * tip, and its mnemonic slot is null.
     */
    public final static int ACTION_STANDARD_TOOLBAR = 34;

    /**
     * Command "ribbon". Like the standard and drawing toolbar toggles, slot 6 is null, so no
     * mnemonic is offered.
     */
    public final static int ACTION_FORMAT_TOOLBAR = 35;

    /**
     * Resolves to view.DrawingToolbarAction with command "toolbox". Image, tip and mnemonic are
     * all null.
     */
    public final static int ACTION_DRAWING_TOOLBAR = 36;

    /**
     * Unlike the three toolbar toggles before it, this ID does return a mnemonic, read from
     * IDS_MENU_VIEW_STATUSBAR_MNEMONIC.
     */
    public final static int ACTION_STATUSBAR = 37;

    /**
     * Menu entry with command "ruler". It has no image and no tooltip, but has status text and a
     * mnemonic.
     */
    public final static int ACTION_RULER = 38;

    /**
     * Menu entry with command "grid". It has no image and no tooltip, but has status text and a
     * mnemonic.
     */
    public final static int ACTION_GRID = 39;

    /**
     * Its tip and status text come from IDS_RIBBON_ZOOM and IDS_RIBBONSTATUS_ZOOM, the same keys
     * ACTION_MNU_ZOOM (116) uses. It adds menu text and a mnemonic, which 116 lacks.
     */
    public final static int ACTION_ZOOM = 40;

    // Insert Menu

    public final static int ACTION_INSERT_NEW_SLIDE = 41;

    /**
     * Resolves to insert.DuplicateSlideAction with command "duplicateslide". It has no icon and no
     * tooltip.
     */
    public final static int ACTION_INSERT_DUPLICATE_SLIDE = 42;

    /**
     * Resolves to insert.DateAndTimeAction with command "dateandtime". It is menu-only: null image
     * and null tip.
     */
    public final static int ACTION_INSERT_DATE_TIME = 43;

    /**
     * Resolves to insert.SymbolAction with command "symbol". It is menu-only: null image and null
     * tip.
     */
    public final static int ACTION_INSERT_SYMBOL = 44;

    /**
     * Ends the Insert range 41–45 that INSERT_ACTIONS lists. It uses common_Table_18.png and pairs
     * a toolbar tip with a MENUSTATUS status key.
     */
    public final static int ACTION_INSERT_TABLE = 45;

    // Format Menu

    public final static int ACTION_FORMAT_FONT = 46;

    /**
     * Shares the icon common_ListBullet_18.png and the ribbon keys IDS_RIBBON_BULLET and
     * IDS_RIBBONSTATUS_BULLET with ACTION_BULLET_LIST (82). Unlike 82, it also returns menu text
     * and a mnemonic.
     */
    public final static int ACTION_FORMAT_BULLET = 47;

    /**
     * Each of the five alignment IDs 48–52 returns an icon, a ribbon tip and a mnemonic. Their
     * commands are "left", "center", "right", "justified" and "distributed".
     */
    public final static int ACTION_ALIGN_LEFT = 48;

    /**
     * Resolves to format.AlignCenterAction with icon common_AlignCenter_18.png. Its status text
     * comes from IDS_RIBBONSTATUS_CENTER.
     */
    public final static int ACTION_ALIGN_CENTER = 49;

    /**
     * Resolves to format.AlignRightAction with icon common_AlignRight_18.png. Its status text
     * comes from IDS_RIBBONSTATUS_ALIGNRIGHT.
     */
    public final static int ACTION_ALIGN_RIGHT = 50;

    /**
     * Its menu key ends in JUSTIFIED (IDS_MENU_FORMAT_JUSTIFIED), while its ribbon keys end in
     * JUSTIFY.
     */
    public final static int ACTION_ALIGN_JUSTIFY = 51;

    /**
     * The only alignment ID whose status text comes from a MENUSTATUS key
     * (IDS_MENUSTATUS_FORMAT_DISTRIBUTED) instead of a RIBBONSTATUS key.
     */
    public final static int ACTION_ALIGN_DISTRIBUTED = 52;

    /**
     * Menu-only entry with command "linespacing": null icon and null tip, with a mnemonic.
     */
    public final static int ACTION_LINE_SPACING = 53;

    /**
     * Its short description comes from the task label key IDS_TASKLABEL_SLIDEDESIGN. Its icon is
     * show_SlideDesign_18.png.
     */
    public final static int ACTION_SLIDE_DESIGN = 54;

    /**
     * Slot 0 holds format.SlideLayout, which lacks the Action suffix most other class names carry,
     * so the name must be read exactly as returned.
     */
    public final static int ACTION_SLIDE_LAYOUT = 55;

    /**
     * Has a task-label tip but no icon, so getIconSize returns 0 even though a short description
     * exists.
     */
    public final static int ACTION_COLOR_SCHEME = 56;

    /**
     * Its icon is a .gif (show_Background_18.gif). getIconSize cuts at the first dot either way,
     * so it still yields 18.
     */
    public final static int ACTION_BACKGROUND = 57;

    // Tool Menu

    public final static int ACTION_SPELLING = 58;

    /**
     * Resolves to tools.UserDicAction with command "dictionary". It is menu-only.
     */
    public final static int ACTION_USER_DICTIONARY = 59;

    /**
     * Has the icon show_Autocorrect_18.png but a null tooltip.
     */
    public final static int ACTION_AUTOCORRECT = 60;

    /**
     * Resolves to tools.OptionsAction with command "preferrence", spelled exactly as returned. It
     * is menu-only with a mnemonic.
     */
    public final static int ACTION_OPTIONS = 61;

    // Slide Show Menu

    public final static int ACTION_SLIDESHOW = 62;

    /**
     * Its command is "slideTransitions", while ACTION_SLIDE_TRANSITION uses "transition". It is
     * menu-only: null icon and null tip.
     */
    public final static int ACTION_SETUP_SHOW = 63;

    /**
     * Returns icon show_Customanimation_18.png and takes its tip and status text from the
     * IDS_RIBBON_ANIMATION keys.
     */
    public final static int ACTION_CUSTOM_ANIMATION = 64;

    /**
     * Its tip comes from IDS_TASKLABEL_SLIDETRANSITION and its status text from a MENUSTATUS key.
     * Its icon is show_Transition_18.png.
     */
    public final static int ACTION_SLIDE_TRANSITION = 65;

    /**
     * Has an icon but a null tooltip. It closes the Slide Show range 62–66 listed in
     * SLIDESHOW_ACTIONS.
     */
    public final static int ACTION_HIDE_SLIDE = 66;

    // Help

    public final static int ACTION_HELP = 67;

    /**
     * Resolves to help.VisitWebsiteAction with command "visitWebsite". It is menu-only with status
     * text and a mnemonic.
     */
    public final static int ACTION_VISIT_WEBSITE = 68;

    /**
     * Resolves to help.ReleaseNoteAction with command "releaseNote". It is menu-only.
     */
    public final static int ACTION_RELEASE_NOTE = 69;

    /**
     * Command "support", with menu text from IDS_MENU_HELP_SUPPORT. It has no icon and no tip.
     */
    public final static int ACTION_TECHNICAL_SUPPORT = 70;

    /**
     * Resolves to a registration class in the help package, with its own menu, status and mnemonic
     * keys. Its image and tip slots are null.
     */
    public final static int ACTION_REGISTER_PRODUCT = 71;

    /**
     * Its value 160 lies far above the other IDs, which end at 153. It is still a case label in
     * the same switch, so it must differ from every other ID. HELP_ACTIONS lists it between
     * REGISTER_PRODUCT (71) and FEEDBACK (72), which shows that the group arrays follow listing
     * order, not numeric order.
     */
    public final static int ACTION_REGISTER_CUSTOMER = 160;

    /**
     * Resolves to help.FeedbackAction with command "feedback". It is menu-only.
     */
    public final static int ACTION_FEEDBACK = 72;

    /**
     * Resolves to help.UpdateAction with command "update". It is menu-only.
     */
    public final static int ACTION_UPDATE = 73;

    /**
     * Resolves to help.AboutAction with command "about". It is menu-only and the last Help ID in
     * the 67–74 range.
     */
    public final static int ACTION_ABOUT = 74;

    // Menu pane in ribbon

    public final static int ACTION_INCREASE_FONT = 75;

    /**
     * Ribbon-only entry: null menu text, null mnemonic and an empty-string command. Its tip comes
     * from IDS_RIBBON_DECREASESIZE.
     */
    public final static int ACTION_DECREASE_FONT = 76;

    /**
     * Command "m_strong". Every ribbon ID from 75 to 84 returns a null mnemonic, and all except
     * the two paragraph-direction IDs also return null menu text.
     */
    public final static int ACTION_CHAR_BOLD = 77;

    /**
     * Resolves to ribbon.CharItalicAction with command "m_italic" and icon
     * common_CharItalic_18.png.
     */
    public final static int ACTION_CHAR_ITALIC = 78;

    /**
     * Resolves to ribbon.CharUnderlineAction with command "m_undeline", spelled exactly as
     * returned.
     */
    public final static int ACTION_CHAR_UNDERLINE = 79;

    /**
     * Uses icon common_IndentDecrease_18.png, while PROMOTE uses IndentIncrease. Both have empty
     * command strings.
     */
    public final static int ACTION_DEMOTE = 80;

    /**
     * Resolves to ribbon.PromoteAction with an empty command. Its tip and status text come from
     * the IDS_RIBBON_PROMOTE keys.
     */
    public final static int ACTION_PROMOTE = 81;

    /**
     * Resolves to ribbon.BulletListAction with command "m_bullet". It shares its icon and ribbon
     * strings with ACTION_FORMAT_BULLET.
     */
    public final static int ACTION_BULLET_LIST = 82;

    /**
     * Lies in the ribbon range, but its class is format.ParaDirLTRAction. It has menu text but a
     * null tip and a null mnemonic, and its icon show_LeftToRight_18.gif gives an icon size of 18.
     */
    public final static int ACTION_PARA_DIR_LTR = 83;

    /**
     * The mirror of PARA_DIR_LTR: format.ParaDirRTLAction with icon show_RightToLeft_18.gif, menu
     * text, and a null tip and mnemonic.
     */
    public final static int ACTION_PARA_DIR_RTL = 84;

    // Little menu

    public final static int ACTION_MENU_FILE = 85;

    /**
     * Every little-menu ID from 85 to 99 returns null in slot 0. All of them return an empty
     * command except VIEW_MASTER, VIEW_TOOLBAR and ALIGNMENT. Each one has menu text, status text
     * and a mnemonic.
     */
    public final static int ACTION_MENU_FILE_RECENT = 86;

    /**
     * Returns the IDS_MENU_EDIT text and mnemonic, with a null class name and an empty command.
     */
    public final static int ACTION_MENU_EDIT = 87;

    /**
     * Returns the IDS_MENU_VIEW text and mnemonic, with a null class name and an empty command.
     */
    public final static int ACTION_MENU_VIEW = 88;

    /**
     * Among the little-menu IDs, one of the three with a non-empty command: "masterSlideEditor",
     * shared with ACTION_SLIDE_MASTER_VIEW.
     */
    public final static int ACTION_MENU_VIEW_MASTER = 89;

    /**
     * Its command "toolbar" is shared with ACTION_STANDARD_TOOLBAR. Its class name is null.
     */
    public final static int ACTION_MENU_VIEW_TOOLBAR = 90;

    /**
     * Returns the IDS_MENU_INSERT text and mnemonic, with a null class name.
     */
    public final static int ACTION_MENU_INSERT = 91;

    /**
     * Returns IDS_MENU_INSERT_PICTURE text and mnemonic, with a null class name and an empty
     * command.
     */
    public final static int ACTION_MENU_INSERT_PICTURE = 92;

    /**
     * Returns IDS_MENU_INSERT_TEXTBOX text and mnemonic, with a null class name and an empty
     * command.
     */
    public final static int ACTION_MENU_INSERT_TEXTBOX = 93;

    /**
     * Returns the IDS_MENU_FORMAT text and mnemonic, with a null class name.
     */
    public final static int ACTION_MENU_FORMAT = 94;

    /**
     * The only little-menu ID with an image (show_SetAlign_18.gif, icon size 18). Its command is
     * "alignment".
     */
    public final static int ACTION_MENU_ALIGNMENT = 95;

    /**
     * Returns the IDS_MENU_TOOLS text and mnemonic, with a null class name.
     */
    public final static int ACTION_MENU_TOOLS = 96;

    /**
     * Returns the IDS_MENU_SLIDESHOW text and mnemonic, with a null class name.
     */
    public final static int ACTION_MENU_SLIDESHOW = 97;

    /**
     * Returns the IDS_MENU_WINDOW text and mnemonic, with a null class name.
     */
    public final static int ACTION_MENU_WINDOW = 98;

    /**
     * Last little-menu ID (99). MENU_ACTIONS ends with it and the Misc IDs start at 100.
     */
    public final static int ACTION_MENU_HELP = 99;

    // Misc

    public final static int ACTION_PREVIOUS_PAGE = 100;

    /**
     * Its icon next_page_17.gif gives getIconSize 17, because the last '_' comes right before "17"
     * and the first '.' right after it.
     */
    public final static int ACTION_NEXT_PAGE = 101;

    /**
     * Only the class misc.GoToHomeAction and the command "gotohome" are set; slots 2 to 6 are
     * null.
     */
    public final static int ACTION_GO_TO_HOME = 102;

    /**
     * Only the class misc.GoToEndAction and the command "gotoend" are set; slots 2 to 6 are null.
     */
    public final static int ACTION_GO_TO_END = 103;

    /**
     * The four arrow IDs 104–107 return only a class name and a command ("arrowup", "arrowdown",
     * "arrowleft", "arrowright"), with nulls elsewhere.
     */
    public final static int ACTION_ARROW_UP = 104;

    /**
     * Resolves to misc.ArrowDownAction with command "arrowdown". It has no text, icon or mnemonic.
     */
    public final static int ACTION_ARROW_DOWN = 105;

    /**
     * Resolves to misc.ArrowLeftAction with command "arrowleft". It has no text, icon or mnemonic.
     */
    public final static int ACTION_ARROW_LEFT = 106;

    /**
     * Resolves to misc.ArrowRightAction with command "arrowright". It has no text, icon or
     * mnemonic.
     */
    public final static int ACTION_ARROW_RIGHT = 107;

    /**
     * Resolves to misc.NextWindowAction with command "nextwindow". Slots 2 to 6 are null.
     */
    public final static int ACTION_NEXT_WINDOW = 108;

    /**
     * Resolves to misc.PreviousWindowAction with command "previouswindow". Slots 2 to 6 are null.
     */
    public final static int ACTION_PREVIOUS_WINDOW = 109;

    /**
     * Shares the command "focusonfont" with ACTION_FOCUS_FONT_SIZE (111). The two differ only in
     * class name.
     */
    public final static int ACTION_FOCUS_FONT_NAME = 110;

    /**
     * Resolves to misc.FocusOnFontSizeAction with the same command as FOCUS_FONT_NAME. It has no
     * text or icon.
     */
    public final static int ACTION_FOCUS_FONT_SIZE = 111;

    /**
     * Reuses the menu, tip and status strings of ACTION_NORMAL_VIEW, but with a size-17 gif
     * (show_SlideView_17.gif) and a null mnemonic.
     */
    public final static int ACTION_PAGE_VIEW_NORMAL = 112;

    /**
     * Reuses the strings of ACTION_SLIDE_SORTER_VIEW with command "sorter" and icon
     * show_SlideSorterView_17.gif. Its mnemonic is null.
     */
    public final static int ACTION_PAGE_VIEW_SORTER = 113;

    /**
     * Reuses the strings of ACTION_SLIDE_MASTER_VIEW with command "slidemaster" and a size-17
     * icon. Its mnemonic is null.
     */
    public final static int ACTION_PAGE_VIEW_MASTER = 114;

    /**
     * Command "slideShow", shared with ACTION_SLIDE_SHOW_VIEW and ACTION_SLIDESHOW. It has no menu
     * text and a size-17 icon.
     */
    public final static int ACTION_PAGE_VIEW_SLIDESHOW = 115;

    /**
     * Slot 0 is "MnuAction" with no package prefix, the same value the default branch returns. Its
     * command is empty and its strings come from the zoom ribbon keys.
     */
    public final static int ACTION_MNU_ZOOM = 116;

    /**
     * Resolves to "MnuAction" with an empty command. Its tip comes from IDS_RIBBON_FONTTYPE.
     */
    public final static int ACTION_MNU_FONT_TYPE = 117;

    /**
     * Resolves to "MnuAction" with an empty command. Its tip comes from IDS_RIBBON_FONTSIZE.
     */
    public final static int ACTION_MNU_FONT_SIZE = 118;

    /**
     * Resolves to misc.WindowMaximizeAction with command "maximize". Slots 2 to 6 are null.
     */
    public final static int ACTION_WINDOW_MAXIMIZE = 119;

    /**
     * Resolves to misc.RecoveryAction with command "recovery". Slots 2 to 6 are null.
     */
    public final static int ACTION_RECOVERY = 120;

    /**
     * Resolves to misc.ClearShapeAction with command "clearShape". Slots 2 to 6 are null.
     */
    public final static int ACTION_CLEAR_SHAPE = 121;

    /**
     * Slots 4 and 5 are empty strings rather than null, while slots 3 and 6 are null. Its icon is
     * close_17.gif, which gives icon size 17.
     */
    public final static int ACTION_RESTORE_CLOSE = 122;

    /**
     * Like RESTORE_CLOSE, it has empty-string tip and status text, but its image slot is null.
     */
    public final static int ACTION_RESTORE_OUTLINE = 123;

    /**
     * Resolves to misc.RestoreSlides with command "restoreSlides". Its texts are empty strings and
     * it has no image.
     */
    public final static int ACTION_RESTORE_SLIDES = 124;

    /**
     * Uses the same close_17.gif icon and empty-string texts as RESTORE_CLOSE, but with class
     * misc.TaskClose.
     */
    public final static int ACTION_TASK_CLOSE = 125;

    /**
     * Its icon task_change_9.gif gives getIconSize 9. MISC_ACTIONS ends with it at 126.
     */
    public final static int ACTION_TASK_CHANGE = 126;

    // Outline
    public final static int ACTION_OUTLINE_INSERT_TAB = 127;

    /**
     * The three outline IDs 127–129 return menu text and a mnemonic, but a null image, null tip
     * and null status text.
     */
    public final static int ACTION_OUTLINE_COLLAPSE = 128;

    /**
     * Resolves to outline.ExpandAction with command "expand". It has a mnemonic but no status
     * text.
     */
    public final static int ACTION_OUTLINE_EXPAND = 129;

    // Drawing
    // mnu
    public final static int ACTION_MNU_GENERIC = 130;

    // grouping
    public final static int ACTION_GROUP = 131;

    /**
     * The drawing IDs from 130 to 144 set only the class name in slot 0. The command and every
     * other slot are null.
     */
    public final static int ACTION_UNGROUP = 132;

    /**
     * Resolves to drawing.RegroupAction, with null in slots 1 to 6. It is not listed in
     * DRAWING_ACTIONS, so iterating that array does not reach it, but getActionProperties still
     * answers for it.
     */
    public final static int ACTION_REGROUP = 133;

    // mnu
    public final static int ACTION_MNU_GENERIC_B = 134;

    // order
    public final static int ACTION_BRING_TO_FRONT = 135;

    /**
     * Resolves to drawing.SendToBackAction with six null slots.
     */
    public final static int ACTION_SEND_TO_BACK = 136;

    /**
     * Resolves to drawing.BringForwardAction with six null slots.
     */
    public final static int ACTION_BRING_FORWARD = 137;

    /**
     * Resolves to drawing.SendBackwardAction with six null slots.
     */
    public final static int ACTION_SEND_BACKWARD = 138;

    // single shapes
    public final static int ACTION_SET_AUTOSHAPE_DEFAULTS = 139;

    /**
     * Resolves to drawing.FormatAutoshapeAction. Its slot in action_names is "FORMATOBJECT".
     */
    public final static int ACTION_FORMAT_AUTOSHAPE = 140;

    // insert autoshape
    public final static int ACTION_ADD_TEXT = 141;

    /**
     * Lies in the drawing range, but its class is insert.ClipartAction. Only slot 0 is set.
     */
    public final static int ACTION_CLIPART = 142;

    /**
     * Resolves to insert.ImageAction; its slot in action_names is "PICTURE".
     */
    public final static int ACTION_IMAGE = 143;

    /**
     * No constant in this class takes 145, the value after this one. FILL_COLOR is 146.
     */
    public final static int ACTION_TEXTBOX_HORIZONTAL = 144;

    // color buttons
    public final static int ACTION_FILL_COLOR = 146;

    /**
     * Takes 148; no constant in this class uses 147. Like FILL_COLOR, its tip comes from
     * ActionStrings rather than StringResources.
     */
    public final static int ACTION_FONT_COLOR = 148;

    // Table
    public static final int ACTION_INSERT_ROW = 149;

    /**
     * The table IDs 149–152 take their menu text and mnemonic from IDS_TABLE_ keys, and leave the
     * image, tip and status text null.
     */
    public static final int ACTION_DELETE_ROW = 150;

    /**
     * Resolves to table.MergeCellAction with command "mergeCell".
     */
    public static final int ACTION_MERGE_CELL = 151;

    /**
     * Resolves to table.SelectTableAction with command "selectTable". TABLE_ACTIONS ends with this
     * ID.
     */
    public static final int ACTION_SELECT_TABLE = 152;

    /**
     * Although it follows the table IDs, it is listed in DRAWING_ACTIONS, not TABLE_ACTIONS. It
     * has menu text and a mnemonic, but no image, tip or status text.
     */
    public static final int ACTION_SAVE_AS_PICTURE = 153;

    // File Actions
    public final static int[] FILE_MENU_ACTIONS = { ACTION_NEW, ACTION_OPEN, ACTION_CLOSE, ACTION_SAVE, ACTION_SAVE_AS, ACTION_SAVE_AS_PDF,
            ACTION_EXPORT_IPOD, ACTION_SEND_MAIL, ACTION_PAGE_SETUP, ACTION_PRINT_DIALOG, ACTION_PRINT, ACTION_PROPERTIES, ACTION_EXIT,
            ACTION_EXIT_ACTIVE_WINDOW, };

    // Edit actions
    public final static int[] EDIT_ACTIONS = { ACTION_UNDO, ACTION_REDO, ACTION_CUT, ACTION_COPY, ACTION_PASTE, ACTION_CLEAR, ACTION_SELECT_ALL,
            ACTION_DUPLICATE, ACTION_DELETE_SLIDE, ACTION_FIND, ACTION_FIND_REPEAT, ACTION_REPLACE, ACTION_GOTO_PROPERTY };

    // View actions
    public final static int[] VIEW_ACTIONS = { ACTION_NORMAL_VIEW, ACTION_SLIDE_SORTER_VIEW, ACTION_SLIDE_SHOW_VIEW, ACTION_NOTE_VIEW,
            ACTION_SLIDE_MASTER_VIEW, ACTION_TASK_PANE, ACTION_STANDARD_TOOLBAR, ACTION_FORMAT_TOOLBAR, ACTION_DRAWING_TOOLBAR, ACTION_STATUSBAR,
            ACTION_RULER, ACTION_GRID, ACTION_ZOOM };

    // Insert actions
    public final static int[] INSERT_ACTIONS = { ACTION_INSERT_NEW_SLIDE, ACTION_INSERT_DUPLICATE_SLIDE, ACTION_INSERT_DATE_TIME, ACTION_INSERT_SYMBOL,
            ACTION_INSERT_TABLE, };

    // Format actions
    public final static int[] FORMAT_ACTIONS = { ACTION_FORMAT_FONT, ACTION_FORMAT_BULLET, ACTION_ALIGN_LEFT, ACTION_ALIGN_CENTER, ACTION_ALIGN_RIGHT,
            ACTION_ALIGN_JUSTIFY, ACTION_ALIGN_DISTRIBUTED, ACTION_LINE_SPACING, ACTION_SLIDE_DESIGN, ACTION_SLIDE_LAYOUT, ACTION_COLOR_SCHEME,
            ACTION_BACKGROUND };

    // Tool actions
    public final static int[] TOOLS_ACTIONS = { ACTION_SPELLING, ACTION_USER_DICTIONARY, ACTION_AUTOCORRECT, ACTION_OPTIONS };

    // Slide show actions
    public final static int[] SLIDESHOW_ACTIONS = { ACTION_SLIDESHOW, ACTION_SETUP_SHOW, ACTION_CUSTOM_ANIMATION, ACTION_SLIDE_TRANSITION,
            ACTION_HIDE_SLIDE };

    // Help
    public final static int[] HELP_ACTIONS = { ACTION_HELP, ACTION_VISIT_WEBSITE, ACTION_RELEASE_NOTE, ACTION_TECHNICAL_SUPPORT,
            ACTION_REGISTER_PRODUCT, ACTION_REGISTER_CUSTOMER, ACTION_FEEDBACK, ACTION_UPDATE, ACTION_ABOUT };

    // Ribbon actions
    public final static int[] RIBBON_ACTIONS = { ACTION_INCREASE_FONT, ACTION_DECREASE_FONT, ACTION_CHAR_BOLD, ACTION_CHAR_ITALIC,
            ACTION_CHAR_UNDERLINE, ACTION_DEMOTE, ACTION_PROMOTE, ACTION_BULLET_LIST, ACTION_PARA_DIR_LTR, ACTION_PARA_DIR_RTL };

    /**
     * Holds the 15 IDs 85–99 in order. Each of them maps to a null class name in
     * getActionProperties.
     */
    public final static int[] MENU_ACTIONS = { ACTION_MENU_FILE, ACTION_MENU_FILE_RECENT, ACTION_MENU_EDIT, ACTION_MENU_VIEW, ACTION_MENU_VIEW_MASTER,
            ACTION_MENU_VIEW_TOOLBAR, ACTION_MENU_INSERT, ACTION_MENU_INSERT_PICTURE, ACTION_MENU_INSERT_TEXTBOX, ACTION_MENU_FORMAT,
            ACTION_MENU_ALIGNMENT, ACTION_MENU_TOOLS, ACTION_MENU_SLIDESHOW, ACTION_MENU_WINDOW, ACTION_MENU_HELP };

    /**
     * Holds the 27 Misc IDs 100–126 in value order, including several entries that return only a
     * class name and a command.
     */
    public final static int[] MISC_ACTIONS = { ACTION_PREVIOUS_PAGE, ACTION_NEXT_PAGE, ACTION_GO_TO_HOME, ACTION_GO_TO_END, ACTION_ARROW_UP,
            ACTION_ARROW_DOWN, ACTION_ARROW_LEFT, ACTION_ARROW_RIGHT, ACTION_NEXT_WINDOW, ACTION_PREVIOUS_WINDOW, ACTION_FOCUS_FONT_NAME,
            ACTION_FOCUS_FONT_SIZE, ACTION_PAGE_VIEW_NORMAL, ACTION_PAGE_VIEW_SORTER, ACTION_PAGE_VIEW_MASTER, ACTION_PAGE_VIEW_SLIDESHOW,
            ACTION_MNU_ZOOM, ACTION_MNU_FONT_TYPE, ACTION_MNU_FONT_SIZE, ACTION_WINDOW_MAXIMIZE, ACTION_RECOVERY, ACTION_CLEAR_SHAPE,
            ACTION_RESTORE_CLOSE, ACTION_RESTORE_OUTLINE, ACTION_RESTORE_SLIDES, ACTION_TASK_CLOSE, ACTION_TASK_CHANGE };

    /**
     * Three outline IDs, 127–129.
     */
    public final static int[] OUTLINE_ACTIONS = new int[] { ACTION_OUTLINE_INSERT_TAB, ACTION_OUTLINE_COLLAPSE, ACTION_OUTLINE_EXPAND };

    /**
     * The table IDs 149–152. ACTION_SAVE_AS_PICTURE (153) is listed in DRAWING_ACTIONS instead.
     */
    public final static int[] TABLE_ACTIONS = new int[] { ACTION_INSERT_ROW, ACTION_DELETE_ROW, ACTION_MERGE_CELL, ACTION_SELECT_TABLE };

    /**
     * 17 entries. The set skips ACTION_REGROUP (133) and ends with ACTION_SAVE_AS_PICTURE (153).
     */
    public final static int[] DRAWING_ACTIONS = new int[] { ACTION_MNU_GENERIC, ACTION_GROUP, ACTION_UNGROUP, ACTION_MNU_GENERIC_B,
            ACTION_BRING_TO_FRONT, ACTION_SEND_TO_BACK, ACTION_BRING_FORWARD, ACTION_SEND_BACKWARD, ACTION_SET_AUTOSHAPE_DEFAULTS,
            ACTION_FORMAT_AUTOSHAPE, ACTION_ADD_TEXT, ACTION_CLIPART, ACTION_IMAGE, ACTION_TEXTBOX_HORIZONTAL, ACTION_FILL_COLOR, ACTION_FONT_COLOR,
            ACTION_SAVE_AS_PICTURE };

    /**
     * Has as many entries as DRAWING_ACTIONS (17), and its names follow that array's order
     * position by position. For example, "GROUPING" pairs with ACTION_MNU_GENERIC, "ORDER" with
     * ACTION_MNU_GENERIC_B, and the trailing null with ACTION_SAVE_AS_PICTURE. Adding or moving an
     * ID in one array shifts this pairing unless the other is changed the same way.
     */
    public static final String action_names[] = { "GROUPING", "GROUP", "UNGROUP", "ORDER", "BRINGTOFRONT", "SENDTOBACK",
            "BRINGFORWARD", "SENDBACKWARD", "SETAUTOSHAPEDEFAULTS", "FORMATOBJECT", "ADDTEXT", "CLIPART", "PICTURE",
            "TEXTBOX", "FILLCOLOR", "FONTCOLOR", null };

    /**
     * @return order = ACTION CLASS NAME, COMMAND, IMAGE FILE NAME, MENU NAME, SHORT DESCRIPTION, STATUS DESCRIPTION, MNEMONIC KEY
     */
    public static Object[] getActionProperties(int actionId) {
        // A capacity of 7 matches the seven values every branch appends, so the Vector never
        // grows. Callers identify each value by its position, so the append order inside each case
        // is the contract.
        final Vector v = new Vector(7);

        // Every case appends exactly seven values, in the order given in the javadoc, and a null
        // means the action lacks that property. Any int that matches no case, such as 9, 145, 147
        // or 154, falls to the default branch instead of failing.
        switch (actionId) {
        // ////////////////////////////////////////////////////////////////
        // File Menu Action //
        // ////////////////////////////////////////////////////////////////
            case ACTION_NEW:
                // Slot 0 is a dotted relative name such as file.NewAction, not a fully qualified
                // class name. The little-menu IDs leave it null.
                v.addElement("file.NewAction");
                v.addElement("new");
                v.addElement("com/tf/common/images/common_New_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_NEW"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_NEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_NEW"));
                // charAt(0) takes the first character of the localized mnemonic string, and new
                // Integer widens it to its int code; a string "N" gives 78. An empty string would
                // make charAt throw StringIndexOutOfBoundsException, which escapes
                // getActionProperties and getIconSize, because getIconSize calls it outside its
                // try block.
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_NEW_MNEMONIC").charAt(0)));
                break;
            case ACTION_OPEN:
                v.addElement("file.OpenAction");
                v.addElement("open");
                v.addElement("com/tf/common/images/common_Open_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_OPEN"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_OPEN"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_OPEN"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_OPEN_MNEMONIC").charAt(0)));
                break;
            case ACTION_CLOSE:
                v.addElement("file.CloseAction");
                v.addElement("close");
                // A null image path makes getIconSize return 0 straight away, without trying to
                // parse anything.
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_CLOSE"));
                // Null short description: the action has menu text but no toolbar tip.
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_CLOSE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_CLOSE_MNEMONIC").charAt(0)));
                break;
            case ACTION_SAVE:
                v.addElement("file.SaveAction");
                v.addElement("save");
                v.addElement("com/tf/common/images/common_Save_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_SAVE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SAVE"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SAVE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_SAVE_MNEMONIC").charAt(0)));
                break;
            case ACTION_SAVE_AS:
                v.addElement("file.SaveAsAction");
                v.addElement("saveas");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_SAVEAS"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SAVEAS"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_SAVEAS"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_SAVEAS_MNEMONIC").charAt(0)));
                break;
            case ACTION_SAVE_AS_PDF:
                v.addElement("file.SaveAsPDFAction");
                v.addElement("saveaspdf");
                v.addElement("com/tf/common/images/common_SaveAsPDF_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_SAVEASPDF"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SAVEPDF"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_SAVEASPDF"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_SAVEASPDF_MNEMONIC").charAt(0)));
                break;
            case ACTION_EXPORT_IPOD:
                v.addElement("file.ExportToIPod");
                v.addElement("exportToIPod");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_EXPORTTOIPOD"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SAVEPDF"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_EXPORTTOIPOD"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_EXPORTTOIPOD_MNEMONIC").charAt(0)));
                break;
            case ACTION_SEND_MAIL:
                v.addElement("file.SendToMailAction");
                v.addElement("sendtomail");
                v.addElement("com/tf/common/images/common_Mail_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_SENDTOMAIL"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_SENDTOMAIL"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_SENDTOMAIL_MNEMONIC").charAt(0)));
                break;
            case ACTION_PAGE_SETUP:
                v.addElement("file.PageSetupAction");
                v.addElement("pageset");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_PAGESETUP"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_PAGESETUP"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_PAGESETUP_MNEMONIC").charAt(0)));
                break;
            case ACTION_PRINT_DIALOG:
                v.addElement("file.PrintDlgAction");
                v.addElement("printDlg");
                v.addElement("com/tf/common/images/common_DoPrint_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_PRINT"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_PRINT"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_PRINT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_PRINT_MNEMONIC").charAt(0)));
                break;
            case ACTION_PRINT:
                v.addElement("file.PrintAction");
                v.addElement("print");
                v.addElement("com/tf/common/images/common_DoPrint_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FILE_PRINT"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_PRINT"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_PRINT"));
                // The mnemonic slot is null here, so PRINT needs no mnemonic resource, unlike
                // PRINT_DIALOG, which uses the same strings.
                v.addElement(null);
                break;
            case ACTION_PROPERTIES:
                v.addElement("file.PropertiesAction");
                v.addElement("property");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_PROPERTIES"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_PROPERTIES"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_PROPERTIES_MNEMONIC").charAt(0)));
                break;
            case ACTION_EXIT:
                v.addElement("file.ExitAction");
                v.addElement("exit");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_EXIT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_EXIT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_EXIT_MNEMONIC").charAt(0)));
                break;
            case ACTION_EXIT_ACTIVE_WINDOW:
                v.addElement("file.ExitActiveWindowAction");
                // Only the class and command are set for this action; the five nulls that follow
                // keep the array at seven entries.
                v.addElement("exitactivewinodw");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;

            // ////////////////////////////////////////////////////////////////
            // Edit Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_UNDO:
                v.addElement("edit.UndoAction");
                v.addElement("undo");
                v.addElement("com/tf/common/images/common_Undo_18.png");
                v.addElement(StringResources.getString("IDS_MENU_EDIT_UNDO"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_UNDO"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_UNDO"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_UNDO_MNEMONIC").charAt(0)));
                break;
            case ACTION_REDO:
                v.addElement("edit.RedoAction");
                v.addElement("redo");
                v.addElement("com/tf/common/images/common_Redo_18.png");
                v.addElement(StringResources.getString("IDS_MENU_EDIT_REDO"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_REDO"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_REDO"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_REDO_MNEMONIC").charAt(0)));
                break;
            case ACTION_CUT:
                v.addElement("edit.CutAction");
                v.addElement("cut");
                v.addElement("com/tf/common/images/common_Cut_18.png");
                v.addElement(StringResources.getString("IDS_MENU_EDIT_CUT"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_CUT"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_CUT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_CUT_MNEMONIC").charAt(0)));
                break;
            case ACTION_COPY:
                v.addElement("edit.CopyAction");
                v.addElement("copy");
                v.addElement("com/tf/common/images/common_Copy_18.png");
                v.addElement(StringResources.getString("IDS_MENU_EDIT_COPY"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_COPY"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_COPY"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_COPY_MNEMONIC").charAt(0)));
                break;
            case ACTION_PASTE:
                v.addElement("edit.PasteAction");
                v.addElement("paste");
                v.addElement("com/tf/common/images/common_Paste_18.png");
                v.addElement(StringResources.getString("IDS_MENU_EDIT_PASTE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_PASTE"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_PASTE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_PASTE_MNEMONIC").charAt(0)));
                break;
            case ACTION_CLEAR:
                v.addElement("edit.ClearAction");
                v.addElement("delete");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT_CLEAR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_CLEAR"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_CLEAR_MNEMONIC").charAt(0)));
                break;
            case ACTION_SELECT_ALL:
                v.addElement("edit.SelectAllAction");
                v.addElement("selectAll");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT_SELECTALL"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_SELECTALL"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_SELECTALL_MNEMONIC").charAt(0)));
                break;
            case ACTION_DUPLICATE:
                v.addElement("edit.DuplicateAction");
                v.addElement("duplicate");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT_DUPLICATE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_DUPLICATE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_DUPLICATE_MNEMONIC").charAt(0)));
                break;
            case ACTION_DELETE_SLIDE:
                v.addElement("edit.DeleteSlideAction");
                v.addElement("deletepage");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT_DELETESLIDE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_DELETESLIDE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_DELETESLIDE_MNEMONIC").charAt(0)));
                break;
            case ACTION_FIND:
                v.addElement("edit.FindAction");
                v.addElement("find");
                v.addElement("com/tf/common/images/common_Find_18.png");
                v.addElement(StringResources.getString("IDS_MENU_EDIT_FIND"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_FIND"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_FIND_MNEMONIC").charAt(0)));
                break;
            case ACTION_FIND_REPEAT:
                v.addElement("edit.FindRepeatAction");
                v.addElement("findrepeat");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_REPLACE:
                v.addElement("edit.ReplaceAction");
                v.addElement("replace");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT_REPLACE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_REPLACE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_REPLACE_MNEMONIC").charAt(0)));
                break;
            case ACTION_GOTO_PROPERTY:
                v.addElement("edit.GotoPropertyAction");
                v.addElement("gotoproperty");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT_GOTOPROPERTY"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT_GOTOPROPERTY"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_GOTOPROPERTY_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // View Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_NORMAL_VIEW:
                v.addElement("view.NormalViewAction");
                v.addElement("normal");
                v.addElement("com/tf/show/images/show_NormalView_18.png");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SLIDEVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SLIDEVIEW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_SLIDE_MNEMONIC").charAt(0)));
                break;
            case ACTION_SLIDE_SORTER_VIEW:
                v.addElement("view.SlideSorterAction");
                v.addElement("slideSorter");
                v.addElement("com/tf/show/images/show_SorterView_18.png");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDESORTER"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SORTERVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SORTERVIEW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_SLIDESORTER_MNEMONIC").charAt(0)));
                break;
            case ACTION_SLIDE_SHOW_VIEW:
                v.addElement("view.SlideShowAction");
                v.addElement("slideShow");
                v.addElement("com/tf/show/images/show_SlideShow_18.png");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDESHOW"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SLIDESHOW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SLIDESHOW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_SLIDESHOW_MNEMONIC").charAt(0)));
                break;
            case ACTION_NOTE_VIEW:
                v.addElement("view.NoteViewAction");
                v.addElement("slideNote");
                v.addElement("com/tf/show/images/show_NoteView_18.png");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDENOTE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_NOTEVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_NOTEVIEW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_SLIDENOTE_MNEMONIC").charAt(0)));
                break;
            case ACTION_SLIDE_MASTER_VIEW:
                v.addElement("view.SlideMasterAction");
                v.addElement("masterSlideEditor");
                v.addElement("com/tf/show/images/show_MasterView_18.png");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDEMASTER"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_MASTERVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_MASTERVIEW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_SLIDEMASTER_MNEMONIC").charAt(0)));
                break;
            case ACTION_TASK_PANE:
                v.addElement("view.TaskPaneAction");
                v.addElement("taskPane");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_TASKPANE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_TASKPANE"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_TASKPANE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_TASKPANE_MNEMONIC").charAt(0)));
                break;
            case ACTION_STANDARD_TOOLBAR:
                v.addElement("view.StandardToolbarAction");
                v.addElement("toolbar");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_STANDARDTOOLBAR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_STANDARDTOOLBAR"));
                v.addElement(null);
                break;
            case ACTION_FORMAT_TOOLBAR:
                v.addElement("view.FormatToolbarAction");
                v.addElement("ribbon");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_FORMATTOOLBAR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_FORMATTOOLBAR"));
                v.addElement(null);
                break;
            case ACTION_DRAWING_TOOLBAR:
                v.addElement("view.DrawingToolbarAction");
                v.addElement("toolbox");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_DRAWINGTOOLBAR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_DRAWINGTOOLBAR"));
                v.addElement(null);
                break;
            case ACTION_STATUSBAR:
                v.addElement("view.StatusbarAction");
                v.addElement("status");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_STATUSBAR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_STATUSBAR"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_STATUSBAR_MNEMONIC").charAt(0)));
                break;
            case ACTION_RULER:
                v.addElement("view.RulerAction");
                v.addElement("ruler");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_RULER"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_RULER"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_RULER_MNEMONIC").charAt(0)));
                break;
            case ACTION_GRID:
                v.addElement("view.GridAction");
                v.addElement("grid");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_GRID"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_GRID"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_GRID_MNEMONIC").charAt(0)));
                break;
            case ACTION_ZOOM:
                v.addElement("view.ZoomAction");
                v.addElement("zoom");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_ZOOM"));
                v.addElement(StringResources.getString("IDS_RIBBON_ZOOM"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_ZOOM"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_ZOOM_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Insert Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_INSERT_NEW_SLIDE:
                v.addElement("insert.NewSlideAction");
                v.addElement("addpage");
                v.addElement("com/tf/show/images/show_InsertNewSlide_18.png");
                v.addElement(StringResources.getString("IDS_MENU_INSERT_NEWSLIDE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_NEWSLIDE"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_NEWSLIDE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_NEWSLIDE_MNEMONIC").charAt(0)));
                break;
            case ACTION_INSERT_DUPLICATE_SLIDE:
                v.addElement("insert.DuplicateSlideAction");
                v.addElement("duplicateslide");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_INSERT_DUPLICATESLIDE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT_DUPLICATESLIDE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_DUPLICATESLIDE_MNEMONIC").charAt(0)));
                break;
            case ACTION_INSERT_DATE_TIME:
                v.addElement("insert.DateAndTimeAction");
                v.addElement("dateandtime");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_INSERT_DATEANDTIME"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT_DATEANDTIME"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_DATEANDTIME_MNEMONIC").charAt(0)));
                break;
            case ACTION_INSERT_SYMBOL:
                v.addElement("insert.SymbolAction");
                v.addElement("symbol");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_INSERT_SYMBOL"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT_SYMBOL"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_SYMBOL_MNEMONIC").charAt(0)));
                break;
            case ACTION_INSERT_TABLE:
                v.addElement("insert.TableAction");
                v.addElement("inserttable");
                v.addElement("com/tf/common/images/common_Table_18.png");
                v.addElement(StringResources.getString("IDS_MENU_INSERT_TABLE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_TABLE"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT_TABLE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_TABLE_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Format Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_FORMAT_FONT:
                v.addElement("format.FontAction");
                v.addElement("textFormat");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_FONT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_FONT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_FONT_MNEMONIC").charAt(0)));
                break;
            case ACTION_FORMAT_BULLET:
                v.addElement("format.BulletAction");
                v.addElement("textBullet");
                v.addElement("com/tf/common/images/common_ListBullet_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_BULLET"));
                v.addElement(StringResources.getString("IDS_RIBBON_BULLET"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_BULLET"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_BULLET_MNEMONIC").charAt(0)));
                break;
            case ACTION_ALIGN_LEFT:
                v.addElement("format.AlignLeftAction");
                v.addElement("left");
                v.addElement("com/tf/common/images/common_AlignLeft_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_LEFT"));
                v.addElement(StringResources.getString("IDS_RIBBON_ALIGNLEFT"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_ALIGNLEFT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_LEFT_MNEMONIC").charAt(0)));
                break;
            case ACTION_ALIGN_CENTER:
                v.addElement("format.AlignCenterAction");
                v.addElement("center");
                v.addElement("com/tf/common/images/common_AlignCenter_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_CENTER"));
                v.addElement(StringResources.getString("IDS_RIBBON_CENTER"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_CENTER"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_CENTER_MNEMONIC").charAt(0)));
                break;
            case ACTION_ALIGN_RIGHT:
                v.addElement("format.AlignRightAction");
                v.addElement("right");
                v.addElement("com/tf/common/images/common_AlignRight_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_RIGHT"));
                v.addElement(StringResources.getString("IDS_RIBBON_ALIGNRIGHT"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_ALIGNRIGHT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_RIGHT_MNEMONIC").charAt(0)));
                break;
            case ACTION_ALIGN_JUSTIFY:
                v.addElement("format.AlignJustifyAction");
                v.addElement("justified");
                v.addElement("com/tf/common/images/common_AlignJustify_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_JUSTIFIED"));
                v.addElement(StringResources.getString("IDS_RIBBON_JUSTIFY"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_JUSTIFY"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_JUSTIFIED_MNEMONIC").charAt(0)));
                break;
            case ACTION_ALIGN_DISTRIBUTED:
                v.addElement("format.AlignDistributedAction");
                v.addElement("distributed");
                v.addElement("com/tf/common/images/common_AlignDistributed_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_DISTRIBUTED"));
                v.addElement(StringResources.getString("IDS_RIBBON_DISTRIBUTED"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_DISTRIBUTED"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_DISTRIBUTED_MNEMONIC").charAt(0)));
                break;
            case ACTION_LINE_SPACING:
                v.addElement("format.LineSpacingAction");
                v.addElement("linespacing");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_LINESPACING"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_LINESPACING"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_LINESPACING_MNEMONIC").charAt(0)));
                break;
            case ACTION_SLIDE_DESIGN:
                v.addElement("format.SlideDesignAction");
                v.addElement("designTemplate");
                v.addElement("com/tf/show/images/show_SlideDesign_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_SLIDEDESIGN"));
                v.addElement(StringResources.getString("IDS_TASKLABEL_SLIDEDESIGN"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_SLIDEDESIGN"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_SLIDEDESIGN_MNEMONIC").charAt(0)));
                break;
            case ACTION_SLIDE_LAYOUT:
                v.addElement("format.SlideLayout");
                v.addElement("slideLayout");
                v.addElement("com/tf/show/images/show_SlideLayout_18.png");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_SLIDELAYOUT"));
                v.addElement(StringResources.getString("IDS_TASKLABEL_SLIDELAYOUT"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_SLIDELAYOUT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_SLIDELAYOUT_MNEMONIC").charAt(0)));
                break;
            case ACTION_COLOR_SCHEME:
                v.addElement("format.SlideColorSchemeAction");
                v.addElement("colorscheme");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_COLORSCHEME"));
                v.addElement(StringResources.getString("IDS_TASKLABEL_SLIDECOLORSCHEME"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_COLORSCHEME"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_COLORSCHEME_MNEMONIC").charAt(0)));
                break;
            case ACTION_BACKGROUND:
                v.addElement("format.BackgroundAction");
                v.addElement("background");
                v.addElement("com/tf/show/images/show_Background_18.gif");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_BACKGROUND"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_BACKGROUND"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_BACKGROUND"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_BACKGROUND_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Tools Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_SPELLING:
                v.addElement("tools.SpellAction");
                v.addElement("speller");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_TOOLS_SPELLING"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_TOOLS_SPELLING"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_TOOLS_SPELLING_MNEMONIC").charAt(0)));
                break;
            case ACTION_USER_DICTIONARY:
                v.addElement("tools.UserDicAction");
                v.addElement("dictionary");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_TOOLS_DICTIONARY"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_TOOLS_DICTIONARY"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_TOOLS_DICTIONARY_MNEMONIC").charAt(0)));
                break;
            case ACTION_AUTOCORRECT:
                v.addElement("tools.AutoCorrectAction");
                v.addElement("autocorrector");
                v.addElement("com/tf/show/images/show_Autocorrect_18.png");
                v.addElement(StringResources.getString("IDS_MENU_TOOLS_AUTOCORRECT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_TOOLS_AUTOCORRECT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_TOOLS_AUTOCORRECT_MNEMONIC").charAt(0)));
                break;
            case ACTION_OPTIONS:
                v.addElement("tools.OptionsAction");
                v.addElement("preferrence");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_TOOLS_OPTIONS"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_TOOLS_OPTIONS"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_TOOLS_OPTIONS_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Slide Show Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_SLIDESHOW:
                v.addElement("slideshow.SlideShowAction");
                v.addElement("slideShow");
                v.addElement("com/tf/show/images/show_SlideShow_18.png");
                v.addElement(StringResources.getString("IDS_MENU_SLIDESHOW_SLIDESHOW"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SLIDESHOW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SLIDESHOW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_SLIDESHOW_SLIDESHOW_MNEMONIC").charAt(0)));
                break;
            case ACTION_SETUP_SHOW:
                v.addElement("slideshow.SetupShowAction");
                v.addElement("slideTransitions");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_SLIDESHOW_SETUPSHOW"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_SLIDESHOW_SETUPSHOW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_SLIDESHOW_SETUPSHOW_MNEMONIC").charAt(0)));
                break;
            case ACTION_CUSTOM_ANIMATION:
                v.addElement("slideshow.CustomAnimationAction");
                v.addElement("animation");
                v.addElement("com/tf/show/images/show_Customanimation_18.png");
                v.addElement(StringResources.getString("IDS_MENU_SLIDESHOW_ANIMATION"));
                v.addElement(StringResources.getString("IDS_RIBBON_ANIMATION"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_ANIMATION"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_SLIDESHOW_ANIMATION_MNEMONIC").charAt(0)));
                break;
            case ACTION_SLIDE_TRANSITION:
                v.addElement("slideshow.SlideTransitionAction");
                v.addElement("transition");
                v.addElement("com/tf/show/images/show_Transition_18.png");
                v.addElement(StringResources.getString("IDS_MENU_SLIDESHOW_TRANSITION"));
                v.addElement(StringResources.getString("IDS_TASKLABEL_SLIDETRANSITION"));
                v.addElement(StringResources.getString("IDS_MENUSTATUS_SLIDESHOW_TRANSITION"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_SLIDESHOW_TRANSITION_MNEMONIC").charAt(0)));
                break;
            case ACTION_HIDE_SLIDE:
                v.addElement("slideshow.HideSlideAction");
                v.addElement("hideSlide");
                v.addElement("com/tf/show/images/show_HideSlide_18.png");
                v.addElement(StringResources.getString("IDS_MENU_SLIDESHOW_HIDESLIDE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_SLIDESHOW_HIDESLIDE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_SLIDESHOW_HIDESLIDE_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Help Menu Action //
            // ////////////////////////////////////////////////////////////////
            case ACTION_HELP:
                v.addElement("help.HelpAction");
                v.addElement("help");
                v.addElement("com/tf/common/images/common_Help_18.png");
                v.addElement(StringResources.getString("IDS_MENU_HELP_HELP"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_HELP"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_HELP"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_HELP_MNEMONIC").charAt(0)));
                break;
            case ACTION_VISIT_WEBSITE:
                v.addElement("help.VisitWebsiteAction");
                v.addElement("visitWebsite");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_VISITWEBSITE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_VISITWEBSITE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_VISITWEBSITE_MNEMONIC").charAt(0)));
                break;
            case ACTION_RELEASE_NOTE:
                v.addElement("help.ReleaseNoteAction");
                v.addElement("releaseNote");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_RELEASENOTE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_RELEASENOTE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_RELEASENOTE_MNEMONIC").charAt(0)));
                break;
            case ACTION_TECHNICAL_SUPPORT:
                v.addElement("help.TechnicalSupportAction");
                v.addElement("support");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_SUPPORT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_SUPPORT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_SUPPORT_MNEMONIC").charAt(0)));
                break;
            case ACTION_REGISTER_CUSTOMER:
                v.addElement("help.RegisterCustomerAction");
                v.addElement("registerCustomer");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_REGISTERCUSTOMER"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_REGISTERCUSTOMER"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_REGISTERCUSTOMER_MNEMONIC").charAt(0)));
                break;
            case ACTION_REGISTER_PRODUCT:
                v.addElement("help.RegisterThinkfreeOfficeAction");
                v.addElement("registerThinkfreeOffice");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_REGISTERTHINKFREEOFFICE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_REGISTERTHINKFREEOFFICE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_REGISTERTHINKFREEOFFICE_MNEMONIC").charAt(0)));
                break;
            case ACTION_FEEDBACK:
                v.addElement("help.FeedbackAction");
                v.addElement("feedback");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_FEEDBACK"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_FEEDBACK"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_FEEDBACK_MNEMONIC").charAt(0)));
                break;
            case ACTION_UPDATE:
                v.addElement("help.UpdateAction");
                v.addElement("update");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_UPDATE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_UPDATE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_UPDATE_MNEMONIC").charAt(0)));
                break;
            case ACTION_ABOUT:
                v.addElement("help.AboutAction");
                v.addElement("about");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP_ABOUT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP_ABOUT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_ABOUT_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Menu Pane in Ribbon //
            // ////////////////////////////////////////////////////////////////
            case ACTION_INCREASE_FONT:
                v.addElement("ribbon.IncreaseFontAction");
                // The command is the empty string here, not null as in the drawing branches, so
                // callers see "" for slot 1.
                v.addElement("");
                v.addElement("com/tf/common/images/common_IncreaseFont_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_INCREASESIZE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_INCREASESIZE"));
                v.addElement(null);
                break;
            case ACTION_DECREASE_FONT:
                v.addElement("ribbon.DecreaseFontAction");
                v.addElement("");
                v.addElement("com/tf/common/images/common_DecreaseFont_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_DECREASESIZE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_DECREASESIZE"));
                v.addElement(null);
                break;
            case ACTION_CHAR_BOLD:
                v.addElement("ribbon.CharBoldAction");
                v.addElement("m_strong");
                v.addElement("com/tf/common/images/common_CharBold_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_BOLD"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_BOLD"));
                v.addElement(null);
                break;
            case ACTION_CHAR_ITALIC:
                v.addElement("ribbon.CharItalicAction");
                v.addElement("m_italic");
                v.addElement("com/tf/common/images/common_CharItalic_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_ITALIC"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_ITALIC"));
                v.addElement(null);
                break;
            case ACTION_CHAR_UNDERLINE:
                v.addElement("ribbon.CharUnderlineAction");
                v.addElement("m_undeline");
                v.addElement("com/tf/common/images/common_CharUnderline_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_UNDERLINE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_UNDERLINE"));
                v.addElement(null);
                break;
            case ACTION_DEMOTE:
                v.addElement("ribbon.DemoteAction");
                v.addElement("");
                v.addElement("com/tf/common/images/common_IndentDecrease_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_DEMOTE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_DEMOTE"));
                v.addElement(null);
                break;
            case ACTION_PROMOTE:
                v.addElement("ribbon.PromoteAction");
                v.addElement("");
                v.addElement("com/tf/common/images/common_IndentIncrease_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_PROMOTE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_PROMOTE"));
                v.addElement(null);
                break;
            case ACTION_BULLET_LIST:
                v.addElement("ribbon.BulletListAction");
                v.addElement("m_bullet");
                v.addElement("com/tf/common/images/common_ListBullet_18.png");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_BULLET"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_BULLET"));
                v.addElement(null);
                break;
            case ACTION_PARA_DIR_LTR:
                v.addElement("format.ParaDirLTRAction");
                v.addElement("paraLTR");
                v.addElement("com/tf/show/images/show_LeftToRight_18.gif");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_PARADIRECT_LTR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_PARADIRECT_LTR"));
                v.addElement(null);
                break;
            case ACTION_PARA_DIR_RTL:
                v.addElement("format.ParaDirRTLAction");
                v.addElement("paraRTL");
                v.addElement("com/tf/show/images/show_RightToLeft_18.gif");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_PARADIRECT_RTL"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_PARADIRECT_RTL"));
                v.addElement(null);
                break;

            // ////////////////////////////////////////////////////////////////
            // Little Menu//
            // ////////////////////////////////////////////////////////////////
            case ACTION_MENU_FILE:
                // Null class name. The little-menu branches still fill slots 3, 5 and 6, so each
                // has text, status text and a mnemonic, but nothing in slot 0.
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_FILE_RECENT:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FILE_RECENT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FILE_RECENT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FILE_RECENT_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_EDIT:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_EDIT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_EDIT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_EDIT_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_VIEW:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_VIEW_MASTER:
                v.addElement(null);
                v.addElement("masterSlideEditor");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_MASTER"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_MASTER"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_MASTER_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_VIEW_TOOLBAR:
                v.addElement(null);
                v.addElement("toolbar");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_VIEW_TOOLBAR"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_VIEW_TOOLBAR"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_VIEW_TOOLBAR_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_INSERT:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_INSERT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_INSERT_PICTURE:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_INSERT_PICTURE"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT_PICTURE"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_PICTURE_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_INSERT_TEXTBOX:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_INSERT_TEXTBOX"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_INSERT_TEXTBOX"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_INSERT_TEXTBOX_MNEMONIC").charAt(0)));
                break;

            // Same shape as the other little-menu branches: null class, empty command, null image
            // and tip, then menu text, status text and mnemonic.
            case ACTION_MENU_FORMAT:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_FORMAT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_ALIGNMENT:
                v.addElement(null);
                v.addElement("alignment");
                // The only little-menu image. For "com/tf/show/images/show_SetAlign_18.gif",
                // getIconSize cuts between the last '_' and the first '.', which gives 18.
                v.addElement("com/tf/show/images/show_SetAlign_18.gif");
                v.addElement(StringResources.getString("IDS_MENU_FORMAT_ALIGNMENT"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_FORMAT_ALIGNMENT"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_FORMAT_ALIGNMENT_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_TOOLS:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_TOOLS"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_TOOLS"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_TOOLS_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_SLIDESHOW:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_SLIDESHOW"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_SLIDESHOW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_SLIDESHOW_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_WINDOW:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_WINDOW"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_WINDOW"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_WINDOW_MNEMONIC").charAt(0)));
                break;
            case ACTION_MENU_HELP:
                v.addElement(null);
                v.addElement("");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_HELP"));
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENUSTATUS_HELP"));
                v.addElement(new Integer(StringResources.getString("IDS_MENU_HELP_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Misc //
            // ////////////////////////////////////////////////////////////////
            case ACTION_PREVIOUS_PAGE:
                v.addElement("misc.PreviousPageAction");
                v.addElement("prevpage");
                // For this path the last '_' is the one before "17", and the first '.' is that of
                // ".gif", so getIconSize returns 17.
                v.addElement("com/tf/show/images/prev_page_17.gif");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TOOLBAR_PREVIOUSPAGE"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_PREVIOUSPAGE"));
                v.addElement(null);
                break;
            case ACTION_NEXT_PAGE:
                v.addElement("misc.NextPageAction");
                v.addElement("nextpage");
                v.addElement("com/tf/show/images/next_page_17.gif");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TOOLBAR_NEXTPAGE"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_NEXTPAGE"));
                v.addElement(null);
                break;
            case ACTION_GO_TO_HOME:
                v.addElement("misc.GoToHomeAction");
                v.addElement("gotohome");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_GO_TO_END:
                v.addElement("misc.GoToEndAction");
                v.addElement("gotoend");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_ARROW_UP:
                v.addElement("misc.ArrowUpAction");
                v.addElement("arrowup");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_ARROW_DOWN:
                v.addElement("misc.ArrowDownAction");
                v.addElement("arrowdown");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_ARROW_LEFT:
                v.addElement("misc.ArrowLeftAction");
                v.addElement("arrowleft");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_ARROW_RIGHT:
                v.addElement("misc.ArrowRightAction");
                v.addElement("arrowright");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_NEXT_WINDOW:
                v.addElement("misc.NextWindowAction");
                v.addElement("nextwindow");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_PREVIOUS_WINDOW:
                v.addElement("misc.PreviousWindowAction");
                v.addElement("previouswindow");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_FOCUS_FONT_NAME:
                v.addElement("misc.FocusOnFontNameAction");
                v.addElement("focusonfont");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_FOCUS_FONT_SIZE:
                v.addElement("misc.FocusOnFontSizeAction");
                v.addElement("focusonfont");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_PAGE_VIEW_NORMAL:
                v.addElement("misc.PageViewNormal");
                v.addElement("normal");
                v.addElement("com/tf/show/images/show_SlideView_17.gif");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDE"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SLIDEVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SLIDEVIEW"));
                v.addElement(null);
                break;
            case ACTION_PAGE_VIEW_SORTER:
                v.addElement("misc.PageViewSorter");
                v.addElement("sorter");
                v.addElement("com/tf/show/images/show_SlideSorterView_17.gif");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDESORTER"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_SORTERVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SORTERVIEW"));
                v.addElement(null);
                break;
            case ACTION_PAGE_VIEW_MASTER:
                v.addElement("misc.PageViewMaster");
                v.addElement("slidemaster");
                v.addElement("com/tf/show/images/show_SlideMasterView_17.gif");
                v.addElement(StringResources.getString("IDS_MENU_VIEW_SLIDEMASTER"));
                v.addElement(StringResources.getString("IDS_TOOLBAR_MASTERVIEW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_MASTERVIEW"));
                v.addElement(null);
                break;
            case ACTION_PAGE_VIEW_SLIDESHOW:
                v.addElement("misc.PageViewSlideShow");
                v.addElement("slideShow");
                v.addElement("com/tf/show/images/show_SlideShow_17.gif");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TOOLBAR_SLIDESHOW"));
                v.addElement(StringResources.getString("IDS_TOOLBARSTATUS_SLIDESHOW"));
                v.addElement(null);
                break;
            case ACTION_MNU_ZOOM:
                // "MnuAction" has no package part, unlike the other class names. The same string
                // appears in the drawing menu branches and the default branch.
                v.addElement("MnuAction");
                v.addElement("");
                v.addElement(null);
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_ZOOM"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_ZOOM"));
                v.addElement(null);
                break;
            case ACTION_MNU_FONT_TYPE:
                v.addElement("MnuAction");
                v.addElement("");
                v.addElement(null);
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_FONTTYPE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_FONTTYPE"));
                v.addElement(null);
                break;
            case ACTION_MNU_FONT_SIZE:
                v.addElement("MnuAction");
                v.addElement("");
                v.addElement(null);
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_RIBBON_FONTSIZE"));
                v.addElement(StringResources.getString("IDS_RIBBONSTATUS_FONTSIZE"));
                v.addElement(null);
                break;
            case ACTION_WINDOW_MAXIMIZE:
                v.addElement("misc.WindowMaximizeAction");
                v.addElement("maximize");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_RECOVERY:
                v.addElement("misc.RecoveryAction");
                v.addElement("recovery");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_CLEAR_SHAPE:
                v.addElement("misc.ClearShapeAction");
                v.addElement("clearShape");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_RESTORE_CLOSE:
                v.addElement("misc.RestoreClose");
                v.addElement("restoreClose");
                v.addElement("com/tf/show/images/close_17.gif");
                v.addElement(null);
                // Empty strings, not null, fill slots 4 and 5 for RESTORE_CLOSE, RESTORE_OUTLINE,
                // RESTORE_SLIDES, TASK_CLOSE and TASK_CHANGE. A null check alone will not tell
                // these apart from real text.
                v.addElement("");
                v.addElement("");
                v.addElement(null);
                break;
            case ACTION_RESTORE_OUTLINE:
                v.addElement("misc.RestoreOutline");
                v.addElement("restoreOutline");
                v.addElement(null);
                v.addElement(null);
                v.addElement("");
                v.addElement("");
                v.addElement(null);
                break;
            case ACTION_RESTORE_SLIDES:
                v.addElement("misc.RestoreSlides");
                v.addElement("restoreSlides");
                v.addElement(null);
                v.addElement(null);
                v.addElement("");
                v.addElement("");
                v.addElement(null);
                break;
            case ACTION_TASK_CLOSE:
                v.addElement("misc.TaskClose");
                v.addElement("taskClose");
                v.addElement("com/tf/show/images/close_17.gif");
                v.addElement(null);
                v.addElement("");
                v.addElement("");
                v.addElement(null);
                break;
            case ACTION_TASK_CHANGE:
                v.addElement("misc.TaskChange");
                v.addElement("taskChange");
                // For task_change_9.gif the digits between the last '_' and the first '.' are "9",
                // so getIconSize returns 9.
                v.addElement("com/tf/show/images/task_change_9.gif");
                v.addElement(null);
                v.addElement("");
                v.addElement("");
                v.addElement(null);
                break;

            // ////////////////////////////////////////////////////////////////
            // Outline //
            // ////////////////////////////////////////////////////////////////
            case ACTION_OUTLINE_INSERT_TAB:
                v.addElement("outline.InsertTabAction");
                v.addElement("inserttab");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_OUTLINE_INSERTTAB"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_MENU_OUTLINE_INSERTTAB_MNEMONIC").charAt(0)));
                break;
            case ACTION_OUTLINE_COLLAPSE:
                v.addElement("outline.CollapseAction");
                v.addElement("collapse");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_OUTLINE_COLLAPSE"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_MENU_OUTLINE_COLLAPSE_MNEMONIC").charAt(0)));
                break;
            case ACTION_OUTLINE_EXPAND:
                v.addElement("outline.ExpandAction");
                v.addElement("expand");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_MENU_OUTLINE_EXPAND"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_MENU_OUTLINE_EXPAND_MNEMONIC").charAt(0)));
                break;

            // ////////////////////////////////////////////////////////////////
            // Drawing //
            // ////////////////////////////////////////////////////////////////
            // mnu
            case ACTION_MNU_GENERIC:
                v.addElement("MnuAction");
                // The drawing branches leave the command null, where the ribbon and misc branches
                // use "" or a name.
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;

            // grouping
            case ACTION_GROUP:
                v.addElement("drawing.GroupAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_UNGROUP:
                v.addElement("drawing.UngroupAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_REGROUP:
                v.addElement("drawing.RegroupAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;

            // mnu
            case ACTION_MNU_GENERIC_B:
                v.addElement("MnuAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            // order
            case ACTION_BRING_TO_FRONT:
                v.addElement("drawing.BringToFrontAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_SEND_TO_BACK:
                v.addElement("drawing.SendToBackAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_BRING_FORWARD:
                v.addElement("drawing.BringForwardAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_SEND_BACKWARD:
                v.addElement("drawing.SendBackwardAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            // single shapes
            case ACTION_SET_AUTOSHAPE_DEFAULTS:
                v.addElement("drawing.SetAutoshapeDefaultsAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_FORMAT_AUTOSHAPE:
                v.addElement("drawing.FormatAutoshapeAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;

            // insert autoshape
            case ACTION_ADD_TEXT:
                v.addElement("drawing.AddTextAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_CLIPART:
                v.addElement("insert.ClipartAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_IMAGE:
                v.addElement("insert.ImageAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_TEXTBOX_HORIZONTAL:
                v.addElement("insert.TextBoxHorizontalAction");
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                v.addElement(null);
                break;

            // color buttons
            case ACTION_FILL_COLOR:
                v.addElement("drawing.FillColorAction");
                // The command "FILLCOLOR" is the same text as the matching action_names entry and
                // as the ActionStrings key on the tip line.
                v.addElement("FILLCOLOR");
                v.addElement(null);
                v.addElement(null);
                // The tip comes from ActionStrings with the command as key, not from
                // StringResources. Slots 3, 5 and 6 stay null.
                v.addElement(ActionStrings.getActionString("FILLCOLOR"));
                v.addElement(null);
                v.addElement(null);
                break;
            case ACTION_FONT_COLOR:
                v.addElement("drawing.FontColorAction");
                v.addElement("FONTCOLOR");
                v.addElement(null);
                v.addElement(null);
                // Same pattern as FILL_COLOR, with the key "FONTCOLOR".
                v.addElement(ActionStrings.getActionString("FONTCOLOR"));
                v.addElement(null);
                v.addElement(null);
                break;

            // Lies outside the table range, but its menu text and mnemonic come from
            // IDS_DRAWINGMENU_ keys.
            case ACTION_SAVE_AS_PICTURE:
                v.addElement("drawing.SaveAsPictureAction");
                v.addElement("saveAsPicture");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_DRAWINGMENU_SAVEASPICTURE"));
                v.addElement(null);
                v.addElement(null);
                // This mnemonic key puts MNEMONIC before the action part
                // (IDS_DRAWINGMENU_MNEMONIC_SAVEASPICTURE), unlike the other keys that end in
                // _MNEMONIC.
                v.addElement(new Integer(StringResources.getString("IDS_DRAWINGMENU_MNEMONIC_SAVEASPICTURE").charAt(0)));
                break;

            // Table
            case ACTION_INSERT_ROW:
                // Menu text and mnemonic come from IDS_TABLE_ keys. Slots 2, 4 and 5 are null.
                v.addElement("table.InsertRowAction");
                v.addElement("insertRow");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TABLE_INSERTROW"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_TABLE_INSERTROW_MNEMONIC").charAt(0)));
                break;
            case ACTION_DELETE_ROW:
                v.addElement("table.DeleteRowAction");
                v.addElement("deleteRow");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TABLE_DELETEROW"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_TABLE_DELETEROW_MNEMONIC").charAt(0)));
                break;
            case ACTION_MERGE_CELL:
                v.addElement("table.MergeCellAction");
                v.addElement("mergeCell");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TABLE_MERGECELL"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_TABLE_MERGECELL_MNEMONIC").charAt(0)));
                break;
            case ACTION_SELECT_TABLE:
                v.addElement("table.SelectTableAction");
                v.addElement("selectTable");
                v.addElement(null);
                v.addElement(StringResources.getString("IDS_TABLE_SELECTTABLE"));
                v.addElement(null);
                v.addElement(null);
                v.addElement(new Integer(StringResources.getString("IDS_TABLE_SELECTTABLE_MNEMONIC").charAt(0)));
                break;

            // Non-existing action
            default:
                // An unmatched ID gets class "MnuAction", an empty command, empty menu, tip and
                // status strings, and null image and mnemonic. No exception is thrown, so an ID
                // missing from the switch quietly returns this generic array.
                v.addElement("MnuAction");
                v.addElement("");
                v.addElement(null);
                v.addElement("");
                v.addElement("");
                v.addElement("");
                v.addElement(null);
                break;

        }

        // toArray copies the seven entries into a new Object[], so each call returns a separate
        // array of length 7.
        return v.toArray();
    }

    /**
     * Reads the icon size from the action's image file name (the number after the last '_').
     *
     * @param actionId
     * @return the icon size, or 0 if the action has no image or the size cannot be parsed
     */
    public static final int getIconSize(int actionId) {

        // Starts at 0, which is also the result when the action has no image or the name does not
        // parse.
        int imageSize = 0;
        // Builds the full property array, including every localized lookup for this ID, only to
        // read slot 2. Exceptions thrown by those lookups are not caught in this method.
        Object iaData[] = ShowActionConstant.getActionProperties(actionId);
        // Starts as "" so the log message in the catch has a value even when substring throws
        // before assigning it.
        String idxSize = "";

        // A null image slot skips parsing entirely and leaves imageSize at 0.
        if (iaData[2] != null) { // third element of IA_DATA is image name
            try {

                // For "com/tf/common/images/common_New_18.png", lastIndexOf("_") + 1 points at
                // '1', and indexOf(".") finds ".png" because the path has no earlier dot, so the
                // substring is "18". A name with no '_' starts at 0, which makes parseInt fail. A
                // dot before the last '_' makes begin greater than end, so substring throws. Both
                // cases reach the catch.
                idxSize = iaData[2].toString().substring(iaData[2].toString().lastIndexOf("_") + 1, iaData[2].toString().indexOf("."));
                // parseInt accepts only the digits cut out above, so "18" gives 18, "17" gives 17
                // and "9" gives 9.
                imageSize = Integer.parseInt(idxSize);
            } catch (Exception e) {
                // idxSize is still "" if substring threw, or holds the text that failed to parse
                // if parseInt threw.
                ShowCommon.debugLog(ShowCommon.getCallerName(), "Can't get image Size for action '" + actionId + "' : " + idxSize);
                // parseInt throws before assigning, so imageSize is already 0 here; this line
                // keeps the failure result at 0 explicitly.
                imageSize = 0;
            }
        }

        // Returns the parsed number, or 0 when the image slot is null or the name could not be
        // parsed.
        return imageSize;
    }

}
