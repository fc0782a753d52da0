package com.tf.show.common;

import com.tf.common.control.ActionBoundMenuItem;
import com.tf.common.control.ActionMenuItem;
import com.tf.common.control.ChoiceDialog;
import com.tf.common.control.PopupButtonBase;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.font.FontUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DuplicableShape;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.RectUtil;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.io.XFile;
import com.tf.show.Presentation;
import com.tf.show.action.file.RecentFileAction;
import com.tf.show.action.misc.WindowToFrontAction;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableShape;
import com.tf.show.ppt.PptConstants;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.WindowToFrontMenuItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;


import com.tf.common.awt.ImageLoader;
import com.tf.common.awt.ScreenUtils;
import com.tf.common.debug.DebugLog;
import com.tf.common.filesystem.util.FileSystemUtils;
import com.tf.common.i18n.LocaleUtils;
import com.tf.common.util.NameUtils;
import com.tf.common.util.PlatformUtils;
import com.tf.common.util.StringUtils;

/**
 * Shared state and utility methods of the presentation application.
 */
public class ShowCommon implements PptConstants, ShowConstants {


    /** The active document. */
    private static ShowDocument activeDocument;

    /** The open windows. */
    private static LinkedList openWindows = new LinkedList();

    /** The busy counter. */
    static int busyCount = 0;

    /** The recent files. */
    private static LinkedList recentFiles = new LinkedList();

    /** The missing files. */
    private static LinkedList missingFiles = new LinkedList();

    /** The window menus. */
    private static LinkedList windowMenus = new LinkedList();

    /** The default font name. */
    private static String defaultFontName = "Helvetica";

    /** The print service. */
    private static PrintService printService;

    /** The widget small bold font. */
    public static Font smallBoldFont = new Font(ShowCommon.getDefaultFontName(), Font.BOLD, 11);

    /** The widget default font. */
    public static Font defaultFont = new Font(ShowCommon.getDefaultFontName(), Font.PLAIN, 12);

    /** The widget caption color. */
    public static Color captionColor = SystemColor.activeCaption.darker();

    /** The widget information color. */
    public static Color infoColor = SystemColor.info;

    /** The widget theme color. */
    public static Color themeColor = TFTheme.getColor(10);

    /** The Constant defaultCursor. */
    public final static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    /** The Constant waitCursor. */
    public final static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    /** The Constant textCursor. */
    public final static Cursor textCursor = new Cursor(Cursor.TEXT_CURSOR);

    /** The Constant crosshairCursor. */
    public final static Cursor crosshairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);

    /** The Constant horizontalSplitCursor. */
    public final static Cursor horizontalSplitCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            ImageLoader.loadImage("/com/tf/show/images/cursor_resize_hsplit.gif", ShowCommon.class), 
            new Point(15, 13), "hsplitCursor");

    /** The Constant verticalSplitCursor. */
    public final static Cursor verticalSplitCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            ImageLoader.loadImage("/com/tf/show/images/cursor_resize_vsplit.gif", ShowCommon.class), 
            new Point(15, 13), "vsplitCursor");

    /** The Constant pencilCursor. */
    public final static Cursor pencilCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            ImageLoader.loadImage("/com/tf/show/images/cursor_pencil_32.gif", ShowCommon.class), 
            new Point(1, 1), "pencilCursor");

    /** The file separator. */
    public final static String fileSeparator = System.getProperty("file.separator");

    /**
     * Maps a Locale string to its locale index. Locales that are not listed map to the default index 0.
     */
    private final static Hashtable localeIndexMap = new Hashtable();

    /**
     * Used to assign a new name for untitled documents.
     */
    private static int untitledCounter = 0;

    /**
     * The counter.
     */
    private static int nextIndex = 1;
    
    static {
        // Keys are Locale.toString() forms, as looked up by getLocaleIndex.
        localeIndexMap.put("zh_CN", new Integer(25)); // PRC, Chinese with simplified characters
        localeIndexMap.put("zh_TW", new Integer(2)); // TAIWAN, Chinese with traditional characters
        localeIndexMap.put("ja_JP", new Integer(1)); // Japanese
        localeIndexMap.put("ko_KR", new Integer(3)); // Korean
        localeIndexMap.put("en_AU", new Integer(0)); // Australia
        localeIndexMap.put("en_GB", new Integer(0)); // UK
        localeIndexMap.put("en_US", new Integer(0)); // US
        localeIndexMap.put("is_IS", new Integer(0)); // Iceland
        localeIndexMap.put("pl_PL", new Integer(0)); // Poland
        localeIndexMap.put("pt_BR", new Integer(0)); // Brazil
        localeIndexMap.put("tr_TR", new Integer(0)); // Turkey
        localeIndexMap.put("es_ES", new Integer(0)); // Spain
        localeIndexMap.put("es_MX", new Integer(0)); // Mexico
        localeIndexMap.put("it_IT", new Integer(0)); // Italy
        localeIndexMap.put("fr_FR", new Integer(0)); // France
        localeIndexMap.put("iw_IL", new Integer(0)); // Israel
        localeIndexMap.put("ar_SA", new Integer(0)); // Saudi Arabia
        localeIndexMap.put("el_GR", new Integer(0)); // Greece
        localeIndexMap.put("hr_HR", new Integer(0)); // Croatia
        localeIndexMap.put("de_DE", new Integer(0)); // Germany
    }

    /** Set the active document. */
    public static void setActiveDocument(ShowDocument document) {
        activeDocument = document;
    }

    /**
     * Get the active document.
     * 
     * @return the active document
     */
    public static ShowDocument getActiveDocument() {
        return activeDocument;
    }

    /**
     * Add a recent file.
     * 
     * @param dir
     *            the file directory
     * @param fileName
     *            the file name
     */
    public static void addRecentFile(String dir, String fileName) {

        String aFullName = null;

        // Don't allow duplicates
        String[] dirAndName = null;
        // Matching is exact and case-sensitive on both parts. A match is removed so it can be
        // re-added at the head, and the loop stops at once so no index is used after the removal.
        for (int i = 0; i < recentFiles.size(); i++) {
            dirAndName = ShowCommon.splitPath(recentFiles.get(i).toString());
            if (dirAndName[0].equals(dir) && dirAndName[1].equals(fileName)) {
                // Remove it and it is added back into the front
                recentFiles.remove(i);
                break;
            }
            else
                dirAndName = null;
        }

        // Directory and name are joined without adding a separator, so dir must end with one, as
        // splitPath returns it. Otherwise "docs" + "a.ppt" is stored as "docsa.ppt" and splits
        // back with an empty directory.
        aFullName = dir + fileName;

        // Insert the newest file at the head of the list
        recentFiles.add(0, aFullName);

        // Each call adds only one entry, so dropping a single tail entry keeps the list at no more
        // than 10.
        if (recentFiles.size() > 10) {
            // Remove the oldest file
            recentFiles.remove(recentFiles.size() - 1);
        }
    }

    /** Rebuild the recent file menus. */
    public static void rebuildRecentFileMenus() {

        PopupButtonBase menu;
        Presentation cp;
        String dir, fileName, name, fullName, workingDir;
        String[] dirAndName = null;
        RecentFileAction rfaction = null;
        ActionMenuItem item = null;

        for (int iter = 0; iter < openWindows.size(); iter++) {

            cp = (Presentation) openWindows.get(iter);
            menu = (PopupButtonBase) cp.getViewState().getAnimationMenu();
            // A window without a recent-file menu is skipped, and later windows are still rebuilt.
            if (menu == null)
                continue;

            // Remove all the recent files
            menu.removeAll();
            fullName = fileName = null;
            workingDir = dir = name = null;
            rfaction = null;
            item = null;

            for (int iter2 = 0; iter2 < recentFiles.size(); iter2++) {
                fullName = recentFiles.get(iter2).toString();
                dirAndName = ShowCommon.splitPath(fullName);
                rfaction = new RecentFileAction(dirAndName[0], dirAndName[1]);
                name = NameUtils.abbreviate(fullName);

                // If the window's document is within the same directory as the recently opened file,
                // show only the name of the file and not the whole path.
                workingDir = cp.getDocument().getNamePrefix();

                // Directories are compared as exact strings. A window whose document sits in the
                // same directory shows only the abbreviated file name.
                if (workingDir.equals(dirAndName[0]))
                    name = NameUtils.abbreviate(dirAndName[1]);

                item = new ActionMenuItem(rfaction);
                item.setText(name);
                menu.add(item); // Add to the pop up menu
                name = fullName = null;
                workingDir = dir = fileName = null;
                rfaction = null;
                item = null;
                dirAndName = null;
            }

        } // Iterate through all the open windows
    }

    /**
     * Get a recent file.
     * 
     * @param index
     *            the file index
     * @return the full file name
     */
    public static String getRecentFile(int index) {
        return recentFiles.get(index).toString();
    }

    /**
     * Get the recent file count
     * 
     * @return the file count
     */
    public static int getRecentFileCount() {
        return (recentFiles.size());
    }

    /**
     * Get a unit name.
     * 
     * @param shapeUnit
     *            the shape unit
     * @return the unit name
     */
    public static String getUnitName(int shapeUnit) {
        String unit;
        // Only 1 selects centimeters; every other value is treated as inches.
        if (shapeUnit == 1)
            unit = StringResources.getString("IDS_UNIT_CENTIMETER");
        else
            unit = StringResources.getString("IDS_UNIT_INCHE");
        return (unit);
    }

    /**
     * Add a window menu.
     * 
     * @param menu
     *            the window menu
     */
    public static void addWindowMenu(JMenu menu) {

        // Add the menu to the list of menus that are rebuilt with the open windows
        windowMenus.add(menu);
    }

    /**
     * Remove a window menu.
     * 
     * @param menu
     *            the window menu
     */
    public static void removeWindowMenu(JMenu menu) {
        // Remove the menu from the list of menus that are rebuilt with the open windows
        windowMenus.remove(menu);
    }

    /** Rebuild window menus. */
    public static void rebuildWindowMenus() {

        PopupButtonBase menu;
        Presentation cp;
        WindowToFrontAction action;
        WindowToFrontMenuItem item;

        for (int iter = 0; iter < windowMenus.size(); iter++) {

            // Entries arrive through addWindowMenu as JMenu and must also be a PopupButtonBase, or
            // this cast fails.
            menu = (PopupButtonBase) windowMenus.get(iter);
            // A null entry ends the rebuild for all later menus.
            if (menu == null) {
                break;
            }

            // Remove all items
            menu.removeAll();

            // Add an action for each window
            cp = null;
            action = null;
            item = null;
            int openWindowsSize = openWindows.size();
            for (int iter2 = 0; iter2 < openWindowsSize; iter2++) {
                cp = (Presentation) openWindows.get(iter2);
                action = new WindowToFrontAction(cp);
                item = new WindowToFrontMenuItem(action);
                item.setText(cp.getDocumentInfo().getTitle());
                // When only one window is open, its own item is shown disabled.
                if (openWindowsSize == 1) {
                    item.setEnabled(false);
                }
                menu.add(item);
            } // for2
        } // for1
    }

    /**
     * Fills a window menu with an item for each open window, as rebuildWindowMenus does for the
     * registered menus.
     */
    public static void fillPluginMenu(JMenu menu) {
        menu.removeAll();
        int openWindowsSize = openWindows.size();
        for (int iter = 0; iter < openWindowsSize; iter++) {
            Presentation cp = (Presentation) openWindows.get(iter);
            WindowToFrontMenuItem item = new WindowToFrontMenuItem(new WindowToFrontAction(cp));
            item.setText(cp.getDocumentInfo().getTitle());
            item.setEnabled(openWindowsSize > 1);
            menu.add(item);
        }
    }

    /** Add a missing file. */
    public static void addMissingFile(String fileName) {

        // Names are compared with equals, so the list never holds the same name twice.
        if (!isMissingFile(fileName))
            missingFiles.add(fileName);
    }

    /** Remove a missing file. */
    public static void removeMissingFile(String fileName) {
        missingFiles.remove(fileName);
    }

    /**
     * Check if it is a missing file.
     * 
     * @param fileName
     *            the file name
     * @return true if the file is missing, false otherwise
     */
    public static boolean isMissingFile(String fileName) {
        if (missingFiles.contains(fileName))
            return true;
        else
            return false;
    }

    /**
     * Get the missing files.
     * 
     * @return the missing files
     */
    public static LinkedList getMissingFiles() {
        // Returns the live shared list, so changes made through it change this class's state.
        return missingFiles;
    }

    //
    // Locale Utilities
    //

    /**
     * Get the display locale. It calls LocaleUtils class for this.
     * 
     * @return the display Locale
     */
    public static Locale getDisplayLocale() {
        return LocaleUtils.getDisplayLocale();
    }

    /**
     * Get the format locale. It calls LocaleUtils class for this.
     * 
     * @return the format Locale
     */
    public static Locale getFormatLocale() {
        return LocaleUtils.getFormatLocale();
    }

    /**
     * Get the default locale. It calls LocaleUtils.getDefaultLocale() for this.
     * 
     * @return the default Locale
     */
    public static Locale getDefaultLocale() {
        return LocaleUtils.getDefaultLocale();
    }

    /**
     * Gets the locale index mapped to a Locale in the localeIndexMap.
     * 
     * @param aLocale
     *            the locale to check
     * @return the locale index
     */
    public static int getLocaleIndex(Locale aLocale) {

        int retVal = 0; // Default value

        String localeString = null;
        Object valObj = null;

        // The key is Locale.toString(), so only exact language_country forms match. "en",
        // "en_US_POSIX" or any unlisted locale falls back to 0, and a null locale throws
        // NullPointerException.
        localeString = aLocale.toString();

        valObj = localeIndexMap.get(localeString);
        if (valObj != null) {
            retVal = ((Integer) valObj).intValue();
        }

        return (retVal);
    }

    /** Init the default Font Name. */
    public final static void initDefaultFontName() {
        // smallBoldFont and defaultFont were built from the initial "Helvetica" when the class
        // loaded. Changing the name here does not rebuild them.
        String defaultOsName = FontUtils.getDefaultFontName();

        // Arial is replaced by Times New Roman
        if(defaultOsName.equals("Arial"))
            defaultOsName = "Times New Roman";
        
        defaultFontName = defaultOsName;
    }

    /**
     * Get the default Font Name.
     * 
     * @return the default Font
     */
    public final static String getDefaultFontName() {
        return defaultFontName;
    }

    /**
     * Get the print service.
     * 
     * @return the print service
     */
    public static PrintService getPrintService() {
        // An explicit choice wins. While none is set, or after null is set, the system default is
        // looked up on every call, and that lookup may itself return null.
        return printService != null ? printService : PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Set the print service.
     * 
     * @param printer
     *            the print service
     */
    public static void setPrintService(PrintService printer) {
        printService = printer;
    }

    /**
     * Add a resize listener.
     * 
     * @param component
     *            the component
     * @param document
     *            the document
     */
    public final static void addResizeListener(Component component, DocumentViewPane document) {
        component.addComponentListener(new RepaintOnMoveListener(document));
    }

    /**
	 * Decode a file name in the UTF-8 format.
	 * 
	 * @param urlName
	 *            the file name
	 * @return the decoded file name
	 */
	public final static String decodeFileName(String urlName) {
		String fileName = urlName;
		if(needsDecoding(urlName)) {
			try {
				// URLDecoder also turns '+' into a space. UTF-8 is always supported, so the catch
				// path just leaves the name unchanged.
				fileName = URLDecoder.decode(urlName, "UTF-8");
			} catch(UnsupportedEncodingException e) {
				ShowCommon.logException(e);
			}
		}
		return fileName;
	}
	
	/**
	 * Decode a file name in the UTF-8 format.
	 * 
	 * @param dir
	 *            the directory 
	 * @param fileName
	 *            the file name
	 * @return the decoded file name
	 */
	public final static String decodePathName(String dir, String fileName) {
	    String pathName = fileName;
		// Whether to decode is judged on the joined directory and name, but only the file name is
		// decoded and returned.
		if(needsDecoding(dir + fileName)) {
    		try {
    		    pathName = URLDecoder.decode(pathName, "UTF-8");
    		} catch(UnsupportedEncodingException e) {
    			ShowCommon.logException(e);
    		}
		}
		return pathName;
	}
	
	/**
	 * Check if a file name needs to be decoded in the UTF-8 format.
	 * 
	 * @param fileName
	 *            the file name
	 * @return true if the file name needs decoding, false otherwise.
	 */
	public static final boolean needsDecoding(String fileName) {
	    return StringUtils.isUrlEncoded(fileName);
	}
	
	/**
	 * Get the zoom percent.
	 * 
	 * @param pageSize
	 *            the page size
	 * @param visibleAreaSize
	 *            the visible area size
	 * @param padding
	 *            the padding
	 * @return the zoom percent
	 */
    public final static int getZoomPercent(Dimension pageSize, Dimension visibleAreaSize, int padding) {
        return computeZoomPercent(pageSize, visibleAreaSize, padding, 20);
    }

    /**
     * Computes a scale factor (as a percent) which is the appropriate scale to use for a given page size. The scaling factor is computed using a
     * minimum zoom factor.
     * 
     * @param pageSize
     *            The size (twips) of the page to display.
     * @param visibleAreaSize
     *            The size (twips) of the area to display the page in.
     * @param padding
     *            The padding value to reduce the computed scale factor.
     * @param minPercent
     *            The minimum zoom value.
     * @return The zoom percent.
     */
    private final static int computeZoomPercent(Dimension pageSize, Dimension visibleAreaSize, int padding, int minPercent) {
        int zoom = 100;
        // With no page size there is nothing to fit, so 100 percent is returned.
        if (pageSize == null) {
            return zoom;
        }
        Dimension pageSizePixels = RectUtil.toPixels(pageSize);

        // Integer division truncates before the padding is subtracted. For example, a 12000x9000
        // area and a 14400x10800 page give 83 on both axes, so with padding 10 both are 73. A page
        // of zero size in either dimension throws ArithmeticException.
        int zw = (int) Math.round((double) (100 * visibleAreaSize.width / pageSizePixels.width)) - padding;
        int zh = (int) Math.round((double) (100 * visibleAreaSize.height / pageSizePixels.height)) - padding;
        // The smaller axis wins, so the whole page fits. The result never drops below minPercent,
        // so through getZoomPercent a tiny area or large padding still yields 20.
        zoom = Math.max(minPercent, Math.min(zw, zh));
        RectUtil.release(pageSizePixels);
        return zoom;
    }

    /**
     * Add an open window.
     * 
     * @param container
     *            the Presentation
     */
    public static void addWindow(Presentation container) {
        // Once a Presentation is open add it to the list
        openWindows.add(container);
    }

    /**
     * Remove an open window.
     * 
     * @param container
     *            the Presentation
     */
    public static void removeWindow(Presentation container) {
        Presentation cp;
        JMenu menu;
        // Items for the closing window are purged from every window's menu, including its own,
        // before the window leaves openWindows.
        for (int iter = 0; iter < openWindows.size(); iter++) {
            cp = (Presentation) openWindows.get(iter);
            menu = cp.getViewState().getPluginMenu();
            JMenuItem itemTemp;
            ActionBoundMenuItem item;
            WindowToFrontAction action;
            for (int iter2 = 0; iter2 < menu.getItemCount(); iter2++) {
                itemTemp = menu.getItem(iter2);
                if (itemTemp instanceof ActionBoundMenuItem) {
                    item = (ActionBoundMenuItem) itemTemp;
                    // Every ActionBoundMenuItem in a window menu must carry a WindowToFrontAction,
                    // or this cast fails.
                    action = (WindowToFrontAction) item.getAction();
                    if (action.getFrame() == container) {
                        action.detach();
                        menu.remove(item);
                    }
                }
            }
        }

        // Remove the requested window from the open windows
        openWindows.remove(container);
    }

    /**
     * Get the open windows.
     * 
     * @return the LinkedList
     */
    public static LinkedList getWindows() {
        // Returns the live list of open windows, so changes made through it change this class's
        // state.
        return (openWindows);
    }

    /**
     * Get the open window count.
     * 
     * @return the window count
     */
    public static int getWindowCount() {
        return (openWindows.size());
    }

    /**
     * Find an open window.
     * 
     * @param dir
     *            the file directory
     * @param fileName
     *            the file name
     * @return the Presentation, or null if no open window has that file
     */
    public static Presentation findWindow(String dir, String fileName) {
        // Find a given window in the open windows list
        Presentation curWnd = null;
        Presentation found = null;
        String path;

        for (int i = 0; i < openWindows.size(); i++) {
            curWnd = (Presentation) openWindows.get(i);
            path = curWnd.getFilePath();
            // The path must match dir + fileName exactly, case included, and the first match wins.
            if (path.equals(dir + fileName)) {
                found = curWnd;
                break;
            }
        }

        return (found);
    }

    /** Begin the busy state. */
    public final static void beginBusy() {
        // This is a nesting count, not a flag. Each beginBusy needs a matching endBusy for the
        // count to get back to zero.
        busyCount++;
    }

    /** End the busy state. */
    public final static void endBusy() {
        busyCount--;
    }

    /**
     * Get the busy count.
     * 
     * @return the busy count
     */
    public final static int getBusyCount() {
        return busyCount;
    }

    /**
     * Clear the button icons.
     * 
     * @param button
     *            the button
     */
    public final static void clearButtonIcons(AbstractButton button) {

        Icon icon;
        Image image = null;

        // Each non-null icon must be an ImageIcon, or the cast throws. image is reset to null
        // after every flush, so a null icon in a later step does not flush the previous image a
        // second time.
        icon = button.getIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        icon = button.getDisabledIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        icon = button.getDisabledSelectedIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        icon = button.getPressedIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        icon = button.getRolloverIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        icon = button.getRolloverSelectedIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        icon = button.getSelectedIcon();
        if (icon != null)
            image = ((ImageIcon) icon).getImage();
        if (image != null) {
            image.flush();
            image = null;
        }

        // Icons are cleared only after every image has been flushed.
        button.setIcon(null);
        button.setDisabledIcon(null);
        button.setDisabledSelectedIcon(null);
        button.setPressedIcon(null);
        button.setRolloverIcon(null);
        button.setRolloverSelectedIcon(null);
        button.setSelectedIcon(null);
    }

    /**
     * Display a choice dialog.
     * 
     * @param container
     *            the Container
     * @param title
     *            the dialog title
     * @param prompt
     *            the dialog prompt message
     * @param style
     *            the dialog choice style
     * @param itype
     *            the dialog icon type
     * @return the selected value, or -1 if there is none
     * @see ChoiceDialog
     */
    public final static int showChoiceDialog(Component container, String title, String prompt, int style, int itype) {
        int retValue = -1;
        ChoiceDialog dialog = new ChoiceDialog(prompt, style, itype, null, null, null);
        JDialog dlg = dialog.createDialog(container, title);
        // The value is read after setVisible returns. Anything other than an Integer, including
        // null, gives -1.
        dlg.setVisible(true);

        Object obj = dialog.getValue();

        if (obj != null && obj instanceof Integer) {
            retValue = ((Integer) obj).intValue();
        }

        return retValue;
    }

    /**
     * Used to assign a new name for untitled documents.
     * 
     * @return the new untitled document name
     */
    public static String newUntitledName() {
        // The counter is incremented before use, so after a reset the first name ends in 1 and the
        // next in 2.
        untitledCounter++;
        return (StringResources.getString("IDS_ETC_NONAME") + untitledCounter);
    }

    /**
     * Reset the untitled document counter.
     */
    public static void resetUntitledCounter() {
        untitledCounter = 0;
    }

    /**
     * Get the counter.
     * 
     * @return the counter
     */
    public static int getCounter() {
        return nextIndex;
    }

    /**
     * Reset the counter.
     */
    public static void resetCounter() {
        nextIndex = 1;
    }

    /**
     * Increment the counter.
     */
    public static void incrementCounter() {
        nextIndex++;
    }

    /**
     * Get the file path parts.
     * 
     * @param fullName
     *            the full file name
     * @return the directory and name
     */
    public final static String[] splitPath(String fullName) {
        // The scan runs from the right. The first '/' or '\' met, and everything left of it, form
        // the directory, so the directory keeps its trailing separator and dir + name rebuilds the
        // input. "C:\docs\a.ppt" gives "C:\docs\" and "a.ppt". With no separator the directory is
        // empty; with a trailing one the name is empty.
        String[] dirAndName = new String[2];
        int capacity = fullName.length();
        StringBuffer nameBuffer = new StringBuffer(capacity); // file name
        StringBuffer dirBuffer = new StringBuffer(capacity); // directory path

        char ch = 32;
        boolean startName = false;

        // We start from the right and retrieve the name first
        for (int i = fullName.length() - 1; i >= 0; i--) {
            ch = fullName.charAt(i);

            if (!startName && (ch == '/' || ch == '\\')) {
                startName = true;
                /*
                 * We just ran into the separator for the first time: the name is complete and the rest is the directory path.
                 */
            }

            if (!startName) {
                nameBuffer.insert(0, ch);
            } else {
                dirBuffer.insert(0, ch);
            }
        }
        dirAndName[0] = dirBuffer.toString();
        dirAndName[1] = nameBuffer.toString();

        return (dirAndName);
    }

    /**
     * Get the owner window.
     * 
     * @param comp
     *            the component
     * @return the owner window
     */
    public static Window getOwnerWindow(Component comp) {
        // The search starts at the parent, so a Window passed in returns its enclosing window or
        // null, never itself.
        Container parent = comp.getParent();
        while (parent != null) {
            if (parent instanceof Window)
                return (Window) parent;
            else
                parent = parent.getParent();
        }

        return (null);
    }

    /**
     * Get the description and extensions of a file type for the File Chooser dialog.
     * 
     * @param style
     *            the file style
     */
    public static String[] getFileTypeFilter(int style) {
        String[] filter = new String[2];

        // The index order here must match getFileTypeIndex and getFileExtension. Extensions carry
        // no dot, and several are joined by ';'. An unknown style gives two empty strings.
        switch (style) {
        case 0:
            filter[0] = StringResources.getString("IDS_FILETYPE_ALL");
            filter[1] = "*";
            break;

        case 1:
            filter[0] = StringResources.getString("IDS_FILETYPE_MSFILE");
            filter[1] = "ppt";
            break;

        case 2:
            filter[0] = StringResources.getString("IDS_FILETYPE_MSSLIDESHOWFILE");
            filter[1] = "pps";
            break;

        case 3:
            filter[0] = StringResources.getString("IDS_FILETYPE_MSSLIDE_ALL");
            filter[1] = "ppt;pps";
            break;

        case 4:
            filter[0] = StringResources.getString("IDS_FILETYPE_HTMLFILE");
            filter[1] = "html;htm";
            break;

        case 5:
            filter[0] = StringResources.getString("IDS_FILETYPE_PDF");
            filter[1] = "pdf";
            break;

        case 6:
            filter[0] = StringResources.getString("IDS_FILETYPE_SVG");
            filter[1] = "svg";
            break;

        case 7:
            filter[0] = StringResources.getString("IDS_FILETYPE_MSDESIGNTEMPLATE");
            filter[1] = "pot";
            break;

        default:
            filter[0] = "";
            filter[1] = "";
        }
        return (filter);
    }

    /**
     * Get a file type index.
     * 
     * @param fileType
     *            the file type
     * @return the file type index
     */
    public static final int getFileTypeIndex(String fileType) {

        int retVal = 0;

        // Matching is on the localized description, so it follows the current string resources. An
        // unmatched name gives 0, the same as "all files".
        if (fileType.equals(StringResources.getString("IDS_FILETYPE_ALL")))
            retVal = 0;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_MSFILE")))
            retVal = 1;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_MSSLIDESHOWFILE")))
            retVal = 2;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_MSSLIDE_ALL")))
            retVal = 3;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_HTMLFILE")))
            retVal = 4;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_PDF")))
            retVal = 5;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_SVG")))
            retVal = 6;
        else if (fileType.equals(StringResources.getString("IDS_FILETYPE_MSDESIGNTEMPLATE")))
            retVal = 7;

        return retVal;
    }

    /**
     * Get the file extension associated with a specified file type index. The default file extension (e.g., for ALL) is '.ppt'.
     * 
     * @param fileTypeIndex
     *            The index number associated with a file format.
     * @return The file extension associated with the specified file type index.
     */
    public static String getFileExtension(int fileTypeIndex) {

        String fileExtension = ".ppt"; // default file extension

        switch (fileTypeIndex) {

        // All files, the combined type and plain ppt all map to ".ppt". Unlike getFileTypeFilter,
        // extensions here start with a dot, and unknown indexes keep the ".ppt" default.
        case 0:
        case 3:
        case 1:
            fileExtension = ".ppt";
            break;

        case 2:
            fileExtension = ".pps";
            break;

        case 4:
            fileExtension = ".html";
            break;

        case 5:
            fileExtension = ".pdf";
            break;

        case 6:
            fileExtension = ".svg";
            break;

        case 7:
            fileExtension = ".pot";
            break;

        }

        return fileExtension;
    }

    /**
     * Get the template file types.
     * 
     * @return the template file types
     */
    public final static String[][] getTemplateFileTypes() {
        // Each row is {description, extensions} as returned by getFileTypeFilter.
        String[][] templateFileTypes = new String[1][2];
        templateFileTypes[0] = getFileTypeFilter(7);
        return templateFileTypes;
    }

    /**
     * Get the slide filter types.
     * 
     * @return the slide filter types
     */
    public final static String[][] getSlideFilterTypes() {
        String[][] slideFileTypes = new String[2][2];
        int i = 0;
        slideFileTypes[i++] = getFileTypeFilter(0);
        slideFileTypes[i++] = getFileTypeFilter(3);
        return slideFileTypes;
    }

    /**
     * Get the open file types.
     * 
     * @return the open file types
     */
    public static final String[][] getOpenFileTypes() {
        String[][] openFileTypes;
        int i = 0;
        // Windows-like platforms leave PDF (index 5) out of the open list. Each array is sized to
        // exactly the rows it fills.
        if(isWindowsLike()) {
            openFileTypes = new String[4][2];
            openFileTypes[i++] = getFileTypeFilter(1);
            openFileTypes[i++] = getFileTypeFilter(2);
            openFileTypes[i++] = getFileTypeFilter(4);
            openFileTypes[i++] = getFileTypeFilter(6);
        }
        else {
            openFileTypes = new String[5][2];
            openFileTypes[i++] = getFileTypeFilter(1);
            openFileTypes[i++] = getFileTypeFilter(2);
            openFileTypes[i++] = getFileTypeFilter(4);
            openFileTypes[i++] = getFileTypeFilter(5);
            openFileTypes[i++] = getFileTypeFilter(6);
        }
        return openFileTypes;
    }

    /**
     * Get the PDF file types.
     * 
     * @return the PDF file types
     */
    public static final String[][] getPdfFileTypes() {
        String[][] pdfFileTypes = new String[1][2];
        int i = 0;
        pdfFileTypes[i++] = getFileTypeFilter(5);
        return pdfFileTypes;
    }

    
    /**
     * Answer to the question, "Does the filename end with this extension?"
     * 
     * @param fileName
     *            the file name
     * @param extension
     *            the file extension
     * @return true if the file name have the extension, false otherwise.
     */
    public static final boolean endsWithExtension(String fileName, String extension) {
        boolean result = false;

        // This is a case-insensitive suffix test, and a null name gives false. A dot is compared
        // only if the extension includes one.
        if (fileName != null && fileName.length() >= extension.length()) {
            String ext = fileName.substring(fileName.length() - extension.length());
            if (ext.equalsIgnoreCase(extension)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Answer to the question, "Does the filename end with this extension?". Ignores a trailing '.sbf'.
     * 
     * @param fileName
     *            the file name
     * @param extension
     *            the file extension
     * @return true if the file name have the extension, false otherwise.
     */
    public static final boolean endsWithExtensionIgnoringSbf(String fileName, String extension) {
        boolean result = false;
        String ext = null;
        if (fileName != null && fileName.length() >= extension.length()) {
            ext = fileName.substring(fileName.length() - extension.length());

            // The last extension-length characters equal ".sbf" only when the extension itself has
            // four characters, such as ".ppt". Only then is the "name.ppt.sbf" form seen through.
            if (ext.equalsIgnoreCase(".sbf")) {
                try {
                    // Takes the extension-length characters just before ".sbf": start = n - e - 4,
                    // end = n - 4. For "deck.ppt.sbf" (n = 12) and ".ppt" (e = 4) that is 4 to 8,
                    // giving ".ppt".
                    ext = fileName.substring(fileName.length() - (extension.length() + ".sbf".length() - 1) - 1, fileName.length()
                            - ".sbf".length());
                } catch (Throwable aThrowable) {
                    // A name too short to hold both parts, such as ".sbf" alone, makes the
                    // substring throw. The empty result then fails the comparison below.
                    ext = "";
                }
            }

            if (ext.equalsIgnoreCase(extension)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Answer whether the specified file is a PNG image file or not.
     * 
     * @param fileName
     *            The file name string.
     * @return boolean The flag whether the specified file is a PNG image file or not.
     */
    public static final boolean isPngFile(String fileName) {
        return endsWithExtensionIgnoringSbf(fileName, "png");
    }

    /**
     * Answer whether the specified file is a GIF image file or not.
     * 
     * @param fileName
     *            The file name string.
     * @return boolean The flag whether the specified file is a GIF image file or not.
     */
    public static final boolean isGifFile(String fileName) {
        return endsWithExtensionIgnoringSbf(fileName, "gif");
    }

    /**
     * Answer the kind of file that the filename points to.
     * 
     * @param dir
     *            the file directory
     * @param fileName
     *            the file name.
     * @return 0 for an openable file, 1 for a template file, -1 otherwise
     */
    public final static int getFileKind(String dir, String fileName) {

        int kind = -1;
        // The openable test runs first, so a file that passes both tests is kind 0. On
        // Windows-like platforms both tests may read the file content.
        if (isOpenableFile(dir, fileName))
            kind = 0;
        else if (isTemplateFile(dir, fileName))
            kind = 1;

        return kind;
    }

    /**
     * Answers to the question, "is this a presentation file?". Same as {@link #isOpenableFile(String, String)}.
     * 
     * @param dir
     *            the file directory
     * @param fileName
     *            the file name
     * @return true if the file is a presentation file, false otherwise
     */
    public final static boolean isPresentationFile(String dir, String fileName) {
        return isOpenableFile(dir, fileName);
    }

    /**
     * Answers to the question, "does the filename END with one of the presentation extensions?". Checks the file extension only.
     * 
     * @param name
     *            the file name
     * @return true if the file is a presentation file, false otherwise
     */
    public final static boolean isPresentationName(String name) {
        return (endsWithExtensionIgnoringSbf(name, ".ppt") || endsWithExtensionIgnoringSbf(name, ".pps"));
    }

    /**
     * Return true if the extension indicates that it is a presentation slide show file.
     * 
     * @param str
     *            the file name
     * @return true if the file is a presentation slide show file, false otherwise
     */
    public final static boolean isPowerPointShowName(String str) {
        return (endsWithExtensionIgnoringSbf(str, ".pps"));
    }

    /**
     * Answers to the question, "does this file open in the Presentation view?". Checks the file extension, and on Windows-like platforms
     * also the content when the extension does not match.
     * 
     * @param dir
     *            the file directory
     * @param fileName
     *            the file name
     * @return true if the file can open in presentation views, false otherwise
     */
    public final static boolean isOpenableFile(String dir, String fileName) {

        boolean isOpenable = false;

        // On Windows-like platforms, a name ending in neither ".ppt" nor ".pps" falls back to
        // reading the file at dir + fileName. Elsewhere only the name counts.
        if (isWindowsLike()) {
            if (endsWithExtensionIgnoringSbf(fileName, ".ppt") || endsWithExtensionIgnoringSbf(fileName, ".pps"))
                isOpenable = true;
            else {
                // Check the file content
                if (FileSystemUtils.isPresentationContent(new XFile(dir + fileName), null))
                    isOpenable = true;
            }
        }
        else {
            if (endsWithExtensionIgnoringSbf(fileName, ".ppt") || endsWithExtensionIgnoringSbf(fileName, ".pps"))
                isOpenable = true;
        }

        return (isOpenable);
    }

    /**
     * Answers to the question, "does the filename end with the ".pot" extension?". Checks the file extension only.
     * 
     * @param name
     *            the file name
     * @return true if the file have the file name extension, false otherwise
     */
    public final static boolean isPotFile(String name) {
        return (endsWithExtensionIgnoringSbf(name, ".pot"));
    }

    /**
     * Answers to the question, "is this a template file?". Checks the file extension, and on Windows-like platforms also the content
     * when the extension is not "pot".
     * 
     * @param dir
     *            the file directory
     * @param fileName
     *            the file name
     * @return true if the file is a template file, false otherwise
     */
    public final static boolean isTemplateFile(String dir, String fileName) {

        boolean isTemplate = false;

        if (isWindowsLike()) {
            if (endsWithExtensionIgnoringSbf(fileName, ".pot"))
                isTemplate = true;
            else {
                // Check the file content
                if (FileSystemUtils.isTemplateContent(new XFile(dir + fileName), null))
                    isTemplate = true;
            }
        }
        else {
            if (endsWithExtensionIgnoringSbf(fileName, ".pot"))
                isTemplate = true;
        }

        return (isTemplate);
    }

    /**
     * Answer whether the specified file is an image file or not.
     * 
     * @param fileName
     *            The file name.
     * @return boolean The flag whether the specified file is an image file or not.
     */
    public final static boolean isImageFile(String fileName) {
        return (endsWithExtensionIgnoringSbf(fileName, ".gif") || endsWithExtensionIgnoringSbf(fileName, ".jpg")
                || endsWithExtensionIgnoringSbf(fileName, ".jpeg") || endsWithExtensionIgnoringSbf(fileName, ".bmp")
                || endsWithExtensionIgnoringSbf(fileName, ".wmf") || endsWithExtensionIgnoringSbf(fileName, ".emf")
                || endsWithExtensionIgnoringSbf(fileName, ".png") || endsWithExtensionIgnoringSbf(fileName, ".pict")
                || endsWithExtensionIgnoringSbf(fileName, ".pct") || endsWithExtensionIgnoringSbf(fileName, ".tif") || endsWithExtensionIgnoringSbf(fileName, ".tiff")); 
    }
    
    /**
     * Finds the image file type from the specified file name.
     * 
     * @param fileName
     *            the image file name
     * @return the image file type: 0 GIF, 1 JPEG, 2 BMP, 3 WMF/EMF, 4 PNG, 5 other
     */
    public static final int getImageType(String fileName) {
        // The checks run in this order. ".pict", ".pct", ".tif" and ".tiff" pass isImageFile but
        // fall through to 5 here.
        if (endsWithExtensionIgnoringSbf(fileName, ".gif"))
            return 0;
        else if (endsWithExtensionIgnoringSbf(fileName, ".jpg") || endsWithExtensionIgnoringSbf(fileName, ".jpeg"))
            return 1;
        else if (endsWithExtensionIgnoringSbf(fileName, ".bmp"))
            return 2;
        else if (endsWithExtensionIgnoringSbf(fileName, ".wmf") || endsWithExtensionIgnoringSbf(fileName, ".emf"))
            return 3;
        else if (endsWithExtensionIgnoringSbf(fileName, ".png"))
            return 4;
        else
            return 5;
    }

    /**
     * Get the application title.
     * 
     * @return the application title
     */
    public final static String getApplicationTitle() {
        return StringResources.getString("IDS_ETC_TITLE");
    }

    /**
     * Get the popup location.
     * 
     * @param parent
     *            the parent menu
     * @param horizontal
     *            the horizontal flag
     * @return the location
     */
    public final static Point getPopupLocation(JMenu parent, boolean horizontal) {
        // screenLoc is moved, while locOnScreen keeps the original position for the tests.
        // getLocationOnScreen returns a new Point on each call and requires the menu to be
        // showing.
        Point screenLoc = parent.getLocationOnScreen();
        Dimension dim = ScreenUtils.getScreenSize();
        Dimension psize = parent.getPopupMenu().getPreferredSize();
        Dimension msize = parent.getSize();
        Point locOnScreen = parent.getLocationOnScreen();
        // Space in pixels kept free below a popup before it is moved above the menu instead.
        int cursorHeight = 40;

        if (horizontal) {
            // If popup menu goes beyond the horizontal bounds of
            // the screen, only show the part that is in the screen.
            if ((locOnScreen.x + psize.width) > dim.width) {
                // Shifts left by the overflow. At x 1200 with a 200-wide popup on a 1280-wide
                // screen, x becomes 1080.
                screenLoc.x -= (locOnScreen.x + psize.width - dim.width);
            }

            // If the space below the parent is not sufficient to
            // accommodate the popup menu, display it above the
            // menu
            if ((locOnScreen.y + psize.height + cursorHeight) > dim.height) {
                screenLoc.y -= psize.height;
            }
            else {
                screenLoc.y += msize.height;
            }
        }

        else {
            // A side popup opens to the right of the menu, or to its left if it would pass the
            // screen edge.
            if ((locOnScreen.x + psize.width + msize.width) > dim.width) {
                screenLoc.x -= psize.width;
            }
            else {
                screenLoc.x += msize.width;
            }

            if ((locOnScreen.y + psize.height + cursorHeight) > dim.height) {
                // Moves the popup up so its bottom lines up with the menu's bottom.
                screenLoc.y -= (psize.height - msize.height);
            }
        }
        return screenLoc;
    }

    /**
     * Answer if the environment is extended from Microsoft Windows OS.
     * 
     * @return true if extended from Windows, false otherwise
     */
    public static boolean isWindowsLike() {
        return PlatformUtils.isWindows();
    }

    /**
     * Answer if the environment is extended from Apple Mac OS.
     * 
     * @return true if extended from Mac, false otherwise
     */
    public static boolean isMacLike() {
        return PlatformUtils.isMac();
    }

    /**
     * Answer if the environment is extended from one of unix operating systems.
     * 
     * @return true if extended from unix, false otherwise
     */
    public static boolean isUnixLike() {
        return PlatformUtils.isUnix();
    }

    /**
     * Answer if the environment is extended from Java VM.
     * 
     * @return true if extended from Java VM, false otherwise
     */
    public static boolean isJavaLike() {
        return PlatformUtils.isJava();
    }

    /**
     * Answer if the character is private use character.
     * 
     * @param c
     *            the character
     * @return true if private use character, false otherwise
     */
    public static boolean isPrivateUseChar(char c) {
        // Only this span of 224 code points, 0xF020 to 0xF0FF, counts.
        return (c >= 0xF020 && c <= 0xF0FF);
    }

    /**
     * Load an image.
     * 
     * @param imagePath
     *            the image path
     * @param loadingComp
     *            the loading component
     * @return the image
     */
    public static Image loadImage(String imagePath, Component loadingComp) {
        // The path is resolved against the runtime class of loadingComp, not against ShowCommon.
        return ImageLoader.loadImage(imagePath, loadingComp.getClass());
    }

    public static int[] getScaleFactors(int paperType) {
        int[] scaleFactors = new int[2];
        // An out-of-range or negative paperType is logged, and {0, 0} is returned.
        try {
            scaleFactors[0] = ShowConstants.PAPER_SIZES[paperType][0];
            scaleFactors[1] = ShowConstants.PAPER_SIZES[paperType][1];
        } catch (Exception e) {
            logException(e);
        }
        return scaleFactors;
    }

    /**
     * Log a memory usage.
     */
    public static void logMemoryUsage() {
        // Returns before doing any work when debug logging is off.
        if (!DebugLog.enabled) {
            return;
        }
        Runtime runtimeEnv = Runtime.getRuntime();
        long freeMem = runtimeEnv.freeMemory();
        long totalMem = runtimeEnv.totalMemory();
        NumberFormat format = NumberFormat.getNumberInstance();
        // Used memory is total minus free for the current heap, not for the maximum heap.
        String msg = new StringBuffer().append("used = ").append(format.format(totalMem - freeMem)).append(" free=").append(format.format(freeMem))
                .append(" total=").append(format.format(totalMem)).append(DebugLog.lineSeparator).toString();
        DebugLog.trace("MEMORY", msg);
    }

    /**
     * Get the caller's name of the method, found with StackWalker.
     * 
     * @return the caller's class name
     */
    public static String getCallerName() {
        // getCallerClass names the class of the method that called getCallerName. Moving this
        // call into a helper would name this class instead.
        Class caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        if (caller == null) {
            return "UNKNOWN";
        }
        return caller.getName();

    }

    /**
     * Log debug information.
     * 
     * @param type
     *            the log message type, see {@link DebugLog}
     * @param msg
     *            the log message
     */
    public static void debugLog(String type, String msg) {
        if (!DebugLog.enabled) {
            return;
        }
        DebugLog.log(type, msg);
    }

    /**
     * Write a stack trace to debug log.
     * 
     * @param aThrowable
     *            The instance of Throwable in which cause stacktrace dump has been occured
     */
    public static void logException(Throwable aThrowable) {
        DebugLog.logException(aThrowable);
    }

    /**
     * Simple method for printing debug text.
     * 
     * @param s
     *            the string to print
     */
    public static void debugPrint(String s) {
        if (!DebugLog.enabled) {
            return;
        }
        DebugLog.print(s);
    }

    // Get bounds of Shape. If shape is child of group, get bounds of
    // shape parent and transform matrix.
    static public Rectangle getShapeBounds(DrawingShape shape) {
        Rectangle bounds;

        // Group children store geometry relative to their parent, so the parent's absolute bounds
        // are resolved first, recursively up to the top-level group. Children must hold a
        // GeometryWrapper and top-level shapes a ShapeLogicalBounds, or the casts fail.
        if (shape.isGrouped()) {
            bounds = getShapeBounds((DrawingShape) shape.getContainer());
            GeometryWrapper gw = (GeometryWrapper) shape.getGeometry();
            return gw.transform(bounds);
        }
        else {
            ShapeLogicalBounds slb = (ShapeLogicalBounds) shape.getGeometry();
            return slb.getBoundsCopy();
        }
    }
    
    // Set bounds of Shape. If shape is child of group, set bounds of
    // shape parent and transform matrix.
    static public void setShapeBounds(DrawingShape shape, Rectangle bounds) {
        if (shape.isGrouped()) {
            DrawingShape parent = (DrawingShape) shape.getContainer();
            Rectangle prb = getShapeBounds(parent);

            // A child placed outside its group grows the group to the union, and that change is
            // pushed up through every ancestor. A table parent is the exception: its bounds stay
            // fixed.
            if(!(parent instanceof TableShape) && !prb.contains(bounds)) {
                prb.add(bounds);
                setShapeBounds(parent, prb);
            }
            
            // This runs after the parent may have grown, so the child transform is taken relative
            // to the parent's final bounds.
            GeometryWrapper gw = new GeometryWrapper(DrawingUtil.createGeometry(prb, bounds));
            shape.setGeometry(gw);
        }
        else {
            shape.setGeometry(new ShapeLogicalBounds(bounds));
        }
    }
    
    /**
     * Create a copy of a shape for the ungroup operation. The copy has no
     * geometry and no shape attributes.
     */
    public static final DrawingShape ungroupShape(DrawingShape shape) {
        DrawingShape out = null;
        
        // Only a ShowAutoShape with a new shape type is rebuilt through duplicate, so it must also
        // be a DuplicableShape. finishDuplicate completes that copy. All other shapes use copy.
        if (shape instanceof ShowAutoShape && ((ShowAutoShape) shape).getNewShapeType() != null) {
            // create new shape with new shape type
            out = (DrawingShape) ((DuplicableShape) shape).duplicate();
            ((DuplicableShape) out).finishDuplicate();
        } else {
            // create new shape with old shape type
            out = shape.deepCopy();
        }
        // Shape attributes are cleared only when the client data is a ShapeRecordSet.
        if (out.getRecordSet() instanceof ShapeRecordSet) {
            ((ShapeRecordSet) out.getRecordSet()).setShapeAttributes(null);
        }
        // The result has no geometry. It needs bounds, for example through setShapeBounds, before
        // getShapeBounds can be used on it.
        out.setGeometry((LogicalBounds) null);
        return out;
    }

    static boolean active = false;
    static public Object lock = new Object();

    public static void setActiveFlag(boolean active) {
    	// The parameter hides the field, so the class name is needed to assign to the field.
    	ShowCommon.active = active;
    }

    public static boolean isActiveFlag() {
    	return ShowCommon.active;
    }
}
