package com.tf.show;

import com.tf.common.dlgs.RecoveryDialog;
import com.tf.common.manager.AppManager;
import com.tf.drawing.action.ActionStrings;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.action.ShowAcceleratorKeyTable;
import com.tf.show.action.ShowAcceleratorKeyTable_mac;
import com.tf.show.action.ShowAction;
import com.tf.show.action.ShowActionConstant;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.AppSettings;
import com.tf.show.common.BackupManager;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.DocumentInfo;
import com.tf.show.common.MasterShape;
import com.tf.show.common.Preferences;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowConstants;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.DocumentStore;
import com.tf.show.ppt.PowerPointReader;
import com.tf.show.ppt.PptSlideWriter;
import com.tf.show.ppt.PptWriter;
import com.tf.show.ppt.SlideLoader;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.FileDropListener;
import com.tf.show.ui.ShowMenuBar;
import com.tf.show.ui.StatusProgressPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The desktop window of one presentation and the start of the program.
 */
public class JSPresentationFrame extends JFrame implements Presentation {

	private final AppSettings settings = AppSettings.createDefault();
	private final FileSettings fileSettings = new FileSettings();
	private final ShowActionMap actionMap = new ShowActionMap();
	private final InputMap keyBindings = new InputMap();
	private ShowDocument document;
	private SummaryInformation summaryInfo;
	private DocumentSummaryInformation docSummaryInfo;
	private ShowMenuBar menuBar;
	private DocumentViewPane viewPane;
	private StatusProgressPanel status;
	private BackupManager backup;
	private String directory = "";
	private String fileName;
	private boolean modified, busy, replaceOnOpen;
	private SlideLoader newLoader;

	public static void main(final String[] args) {
		AppManager.setStandalone(true);
		StringResources.loadResources();
		Preferences.load();
		ShowCommon.initDefaultFontName();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JSPresentationFrame frame = new JSPresentationFrame();
				for (int i = 0; i < args.length; i++) {
					if (i > 0) frame = new JSPresentationFrame();
					String[] parts = ShowCommon.splitPath(new File(args[i]).getAbsolutePath());
					ShowCommands.openFile(frame, parts[0], parts[1]);
				}
				offerRecovery(frame);
			}
		});
	}

	/** Offers to open the backups that a run which ended without closing its windows left behind. */
	public static void offerRecovery(JSPresentationFrame frame) {
		String dir = BackupManager.getBackupDirectory();
		String[] left = new File(dir).list((d, name) -> name.endsWith(ShowConstants.SBF_EXTENSION));
		if (left != null && left.length > 0) new RecoveryDialog(frame, dir, frame.getAction(ShowActionConstant.ACTION_RECOVERY)).setVisible(true);
	}

	public JSPresentationFrame() {
		// the window opens in the normal view: slides pane, slide, notes and task pane
		settings.setViewMode(DocumentViewPane.MODE_SLIDES);
		settings.setStatusVisible(Preferences.isStatusVisible());
		settings.setTaskPaneVisible(Preferences.isTaskPaneVisible());
		settings.setSlideLayoutVisible(Preferences.isSlideLayoutVisible());
		settings.setAutoSaveInterval(Preferences.getAutoSaveTime());
		settings.setAutoSave(Preferences.isAutoSaveEnabled());
		settings.setDefaultWorkDir(Preferences.getDefaultWorkDirectory());
		createActions(actionMap, keyBindings);
		initNewDocument();

		menuBar = new ShowMenuBar(this);
		menuBar.buildMenuBar();
		setJMenuBar(menuBar);
		viewPane = new DocumentViewPane(this);
		status = new StatusProgressPanel();
		getContentPane().add(viewPane, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		setStatusBarVisible(settings.isStatusVisible());
		newLoader.render(this);
		newLoader = null;

		new DropTarget(this, new FileDropListener());
		backup = new BackupManager(this);
		ShowCommon.addWindowMenu(menuBar.getPluginMenu());
		ShowCommon.addWindow(this);
		ShowCommon.rebuildWindowMenus();
		ShowCommon.rebuildRecentFileMenus();

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setBounds(Preferences.getWindowInt(Preferences.KEY_X, 40), Preferences.getWindowInt(Preferences.KEY_Y, 40),
				Preferences.getWindowInt(Preferences.KEY_WIDTH, 1024), Preferences.getWindowInt(Preferences.KEY_HEIGHT, 740));
		setVisible(true);
		viewPane.enableActions();
		viewPane.showEditor();
		if (settings.isTaskPaneVisible()) viewPane.setTaskPaneOpen(true);
		// lay the panes out at their places now, before the resize events of the first layout arrive
		validate();
	}

	/** Builds every action of ShowActionConstant into the map and its key into the bindings. */
	static void createActions(ShowActionMap actionMap, InputMap keyBindings) {
		int[][] groups = { ShowActionConstant.FILE_MENU_ACTIONS, ShowActionConstant.EDIT_ACTIONS,
				ShowActionConstant.VIEW_ACTIONS, ShowActionConstant.INSERT_ACTIONS, ShowActionConstant.FORMAT_ACTIONS,
				ShowActionConstant.TOOLS_ACTIONS, ShowActionConstant.SLIDESHOW_ACTIONS, ShowActionConstant.HELP_ACTIONS,
				ShowActionConstant.RIBBON_ACTIONS, ShowActionConstant.MENU_ACTIONS, ShowActionConstant.MISC_ACTIONS,
				ShowActionConstant.OUTLINE_ACTIONS, ShowActionConstant.TABLE_ACTIONS, ShowActionConstant.DRAWING_ACTIONS };
		for (int g = 0; g < groups.length; g++) {
			for (int i = 0; i < groups[g].length; i++) {
				int id = groups[g][i];
				if (actionMap.getAction(id) == null) actionMap.putAction(id, createAction(id, keyBindings));
			}
		}
		int[] drawing = ShowActionConstant.DRAWING_ACTIONS;
		for (int i = 0; i < drawing.length && i < ShowActionConstant.action_names.length; i++) {
			String name = ShowActionConstant.action_names[i];
			Action action = actionMap.getAction(drawing[i]);
			actionMap.put(name, action);
			// the drawing actions take their menu text from the drawing library
			if (name != null && action.getValue(Action.NAME) == null) action.putValue(Action.NAME, ActionStrings.getActionString(name));
		}
	}

	private static Action createAction(int id, InputMap keyBindings) {
		Object[] row = ShowActionConstant.getActionProperties(id);
		String className = "com.tf.show.action." + (row[0] == null ? "MnuAction" : row[0].toString());
		ShowAction action;
		try {
			action = (ShowAction) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create action " + className, e);
		}
		if (row[1] != null) action.putValue(Action.ACTION_COMMAND_KEY, row[1].toString());
		if (row[3] != null) action.putValue(Action.NAME, row[3]);
		if (row[4] != null) action.putValue(Action.SHORT_DESCRIPTION, row[4]);
		if (row[5] != null) action.putValue(Action.LONG_DESCRIPTION, row[5]);
		if (row[6] != null) action.putValue(Action.MNEMONIC_KEY, row[6]);
		int size = ShowActionConstant.getIconSize(id);
		action.loadIcons((String) row[2], size > 0 ? size : 16);
		KeyStroke key = ShowCommon.isMacLike() ? ShowAcceleratorKeyTable_mac.getAccelerator(id)
				: ShowAcceleratorKeyTable.getAccelerator(id);
		if (key != null && (key.getKeyCode() != 0 || key.getModifiers() != 0)) {
			action.putValue(Action.ACCELERATOR_KEY, key);
			keyBindings.put(key, Integer.valueOf(id));
		}
		return action;
	}

	// document and files ///////////////////////////////////////////////

	private void setDocument(ShowDocument newDocument) {
		if (viewPane != null && document != newDocument) {
			moveViewListeners(viewPane, document, newDocument);
		}
		document = newDocument;
	}

	/** The slide view and the task pane cards listen to the new document shown, no longer to the old. */
	static void moveViewListeners(DocumentViewPane viewPane, ShowDocument document, ShowDocument newDocument) {
		document.removeModelListener(viewPane.getSlideView());
		viewPane.setSelectionModel(newDocument);
		newDocument.addModelListener(viewPane.getSlideView());
		// the task pane cards listen to the document shown, as the views do
		Object[] listeners = document.getModelListeners().toArray();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof JPanel) {
				document.removeModelListener((ChangeListener2) listeners[i]);
				newDocument.addModelListener((ChangeListener2) listeners[i]);
			}
		}
	}

	public ShowDocument getDocument() {
		return document;
	}

	public void clearDocument() {
		if (viewPane != null && document != null) {
			viewPane.discardAllEdits();
			// unsaved work dropped for another presentation leaves no backup, as on close
			if (modified) {
				backup.deleteBackup();
			}
		}
	}

	/** A new presentation from the initial file of the reader. */
	public void initNewDocument() {
		newLoader = createNewDocument();
		setDocument(newLoader.getContainer());
		initPropertySets(null);
		directory = "";
		fileName = ShowCommon.newUntitledName();
		document.setNameSuffix(fileName);
		// the slides are built once the view exists
		if (viewPane != null) {
			newLoader.render(this);
			newLoader = null;
		}
		setModified(false);
	}

	/** The loader of a new presentation from the reader's initial file; render builds its slides once the view exists. */
	static SlideLoader createNewDocument() {
		PowerPointReader reader = new PowerPointReader();
		reader.loadInitialFile();
		return new SlideLoader(new ShowDocument(), reader.getDocumentCache());
	}

	private void initPropertySets(PowerPointReader reader) {
		summaryInfo = reader == null ? null : reader.getSummaryInfo();
		docSummaryInfo = reader == null ? null : reader.getDocumentSummaryInfo();
		if (summaryInfo == null) summaryInfo = DocumentInfo.createProperties();
		if (docSummaryInfo == null) docSummaryInfo = DocumentInfo.createSummaryProperties();
	}

	/** Opens a presentation or template file in this window; false if it is missing or cannot be read. */
	public boolean openFile(String path) {
		String[] parts = ShowCommon.splitPath(new File(path).getAbsolutePath());
		if (ShowCommon.getFileKind(parts[0], parts[1]) < 0 || !new File(path).isFile()) return false;
		setCursor(ShowCommon.waitCursor);
		try {
			PowerPointReader reader = new PowerPointReader();
			if (reader.loadDocument(XFUtil.readAllBytes(new XFile(parts[0] + parts[1]))) != 0) return false;
			DocumentStore store = reader.getDocumentCache();
			SlideLoader loader = new SlideLoader(store);
			ShowDocument doc = loader.getContainer();
			loader.build();
			clearDocument();
			setDocument(doc);
			doc.setNamePrefix(parts[0]);
			doc.setNameSuffix(parts[1]);
			loader.render(this);
			doc.setReorderable(true);
			initPropertySets(reader);
			directory = parts[0];
			fileName = parts[1];
			// a recovered backup is gone once saved, so it is no recent file and its folder no folder of the user's files
			if (!hasSbfExtension()) {
				fileSettings.setLastDirectory(directory);
				ShowCommon.addRecentFile(directory, fileName);
			}
			ShowCommon.rebuildRecentFileMenus();
			setModified(false);
			return true;
		} catch (Exception e) {
			ShowCommon.logException(e);
			return false;
		} finally {
			setCursor(ShowCommon.defaultCursor);
		}
	}

	/** Opens a file dropped on the window (a path or a file: URI) once changes are saved or dropped, as File > Open asks. */
	public boolean openDroppedFile(String path) {
		if (path.startsWith("file:")) path = new File(URI.create(path.trim())).getPath();
		if (!DocumentChecker.confirmSave(this)) return false;
		if (!openFile(path)) {
			ShowCommon.showChoiceDialog(this, ShowCommon.getApplicationTitle(),
					"'" + path + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"), -1, -1);
			return false;
		}
		return true;
	}

	public void setReplaceOnOpen(boolean replace) {
		replaceOnOpen = replace;
	}

	public boolean isReplaceOnOpen() {
		return replaceOnOpen;
	}

	public boolean saveFile(String dir, String name) {
		if (writeFile(this, dir + name) == null) {
			ShowCommon.showChoiceDialog(this, ShowCommon.getApplicationTitle(),
					"'" + dir + name + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"), -1, -1);
			return false;
		}
		// the backup under the old name (a recovered file's own) is not needed once saved
		backup.deleteBackup();
		directory = dir;
		fileName = name;
		document.setNamePrefix(dir);
		document.setNameSuffix(name);
		document.setReorderable(true);
		ShowCommon.addRecentFile(dir, name);
		ShowCommon.rebuildRecentFileMenus();
		setModified(false);
		return true;
	}

	public String saveBackup(String dir, String name) {
		// only unsaved work is backed up; a backup of a saved or untouched presentation would be offered at the next start
		if (!modified) return null;
		return writeFile(this, dir + name);
	}

	/** Writes the presentation as a .ppt file; the path, or null if it cannot be written. */
	static String writeFile(Presentation p, String path) {
		p.setCursor(ShowCommon.waitCursor);
		try {
			DocumentInfo.updateDocumentProperties(p, true);
			PptSlideWriter slideWriter = new PptSlideWriter();
			new PptWriter(p).save(path, slideWriter.buildPresentation(p), slideWriter.toByteStream());
			return path;
		} catch (IOException e) {
			// a folder that does not exist or a file that cannot be written: saveFile tells the user
			return null;
		} catch (Throwable t) {
			ShowCommon.logException(t);
			return null;
		} finally {
			p.setCursor(ShowCommon.defaultCursor);
		}
	}

	/** Asks to save changes, then closes the window; the last window ends the program. */
	public void close() {
		if (!DocumentChecker.confirmSave(this)) return;
		if (getExtendedState() == NORMAL) {
			Preferences.setWindowInt(Preferences.KEY_X, getX());
			Preferences.setWindowInt(Preferences.KEY_Y, getY());
			Preferences.setWindowInt(Preferences.KEY_WIDTH, getWidth());
			Preferences.setWindowInt(Preferences.KEY_HEIGHT, getHeight());
		}
		backup.deleteBackup();
		backup.release();
		ShowCommon.removeWindowMenu(menuBar.getPluginMenu());
		ShowCommon.removeWindow(this);
		ShowCommon.rebuildWindowMenus();
		dispose();
		if (ShowCommon.getWindowCount() == 0) {
			Preferences.save();
			System.exit(0);
		}
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return directory.length() == 0 ? "" : directory + fileName;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean value) {
		modified = value;
		refreshWindow();
	}

	public void refreshWindow() {
		String title = fileName + (modified ? " *" : "") + " - " + ShowCommon.getApplicationTitle();
		if (!title.equals(getTitle())) {
			setTitle(title);
			ShowCommon.rebuildWindowMenus();
		}
	}

	public SummaryInformation getSummaryInformation() {
		return summaryInfo;
	}

	public DocumentSummaryInformation getDocumentSummaryInformation() {
		return docSummaryInfo;
	}

	public FileSettings getFileSettings() {
		return fileSettings;
	}

	public int getMeasurementUnit() {
		Locale l = ShowCommon.getFormatLocale();
		return l.equals(Locale.US) || l.equals(new Locale("pt", "BR")) ? 0 : 1;
	}

	/** The options of the Options dialog take effect and are kept for the next start. */
	public void resetAutoSaver() {
		Preferences.setAutoSaveEnabled(settings.isAutoSave());
		Preferences.setAutoSaveTime(settings.getAutoSaveInterval());
		Preferences.setSlideLayoutVisible(settings.isSlideLayoutVisible());
		Preferences.setStatusVisible(settings.isStatusVisible());
		Preferences.setTaskPaneVisible(settings.isTaskPaneVisible());
		if (settings.isAutoSave()) backup.startBackup();
		else backup.stopBackup();
	}

	// masters: changes between setActiveMaster/unlinkMaster and setMasterView/commit are shown at once

	public void setActiveMaster(MasterShape master) {
		document.setAutoRefresh(false);
	}

	public void setMasterView(MasterShape master) {
		commit();
	}

	public void unlinkMaster(MasterShape master) {
		setActiveMaster(master);
	}

	public void commit() {
		document.setAutoRefresh(true);
		setModified(true);
		viewPane.repaint();
	}

	// views //////////////////////////////////////////////////////////

	public DocumentViewPane getDocumentViewPane() {
		return viewPane;
	}

	public ShowMenuBar getViewState() {
		return menuBar;
	}

	public AppSettings getSettings() {
		return settings;
	}

	public void viewChanged() {
		getRootPane().revalidate();
		repaint();
	}

	public void refreshView() {
		viewPane.repaint();
	}

	// actions //////////////////////////////////////////////////////////

	public ShowActionMap getShowActionMap() {
		return actionMap;
	}

	public InputMap getKeyBindings() {
		return keyBindings;
	}

	// status and progress ////////////////////////////////////////////////

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean value) {
		busy = value;
		setCursor(value ? ShowCommon.waitCursor : ShowCommon.defaultCursor);
	}

	public void setStatusBarVisible(boolean visible) {
		settings.setStatusVisible(visible);
		setActionSelected(ShowActionConstant.ACTION_STATUSBAR, visible);
		status.setVisible(visible);
	}

	public void setStatusMessage(String text) {
		status.setMessage(text);
	}

	public void clearStatus() {
		status.clearMessage();
	}

	public void startProgress(String text, int max) {
		status.startProgress(text, max);
	}

	public void setProgress(int value) {
		status.updateProgress(value);
	}

	public void endProgress() {
		status.stopProgress();
	}

	public void setRendering(boolean rendering) {
		setCursor(rendering ? ShowCommon.waitCursor : ShowCommon.defaultCursor);
	}

	/** The slides are built; the views, attached to the document before, heard of each one. */
	public void flushRendering() {
		viewPane.repaint();
	}

	public void finishRendering() {
		viewPane.enableActions();
		viewPane.repaint();
	}

	// the status line shows the description of the control under the mouse

	public void mouseEntered(MouseEvent e) {
		if (e.getSource() instanceof AbstractButton) {
			Action a = ((AbstractButton) e.getSource()).getAction();
			if (a != null && a.getValue(Action.LONG_DESCRIPTION) != null) {
				setStatusMessage(a.getValue(Action.LONG_DESCRIPTION).toString());
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		clearStatus();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
