package com.tf.show;

import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.AppSettings;
import com.tf.show.common.DocumentInfo;
import com.tf.show.common.MasterShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.PowerPointReader;
import com.tf.show.ppt.SlideLoader;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowMenuBar;
import com.tf.show.ui.StatusProgressPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.swing.InputMap;
import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * A presentation shown inside a web page: the panel that fills the content pane of its applet.
 * In viewer mode the task pane and picture insertion are off.
 */
public class ShowApplet extends JPanel implements Presentation {

	private final JApplet applet;
	private final boolean viewerMode;
	private final AppSettings settings = AppSettings.createDefault();
	private final ShowActionMap actionMap = new ShowActionMap();
	private final InputMap keyBindings = new InputMap();
	private final FileSettings fileSettings = new FileSettings();
	private final SlideLoader newLoader = JSPresentationFrame.createNewDocument();
	private ShowDocument document = newLoader.getContainer();
	private SummaryInformation summaryInfo = DocumentInfo.createProperties();
	private DocumentSummaryInformation docSummaryInfo = DocumentInfo.createSummaryProperties();
	private String fileName = ShowCommon.newUntitledName();
	private final StatusProgressPanel status = new StatusProgressPanel();
	private final ShowMenuBar menuBar;
	private final DocumentViewPane viewPane;
	private boolean modified, busy;

	public ShowApplet(JApplet applet, boolean viewerMode) {
		super(new BorderLayout());
		this.applet = applet;
		this.viewerMode = viewerMode;
		JSPresentationFrame.createActions(actionMap, keyBindings);
		menuBar = new ShowMenuBar(this);
		menuBar.buildMenuBar();
		// the menu bar sits in this panel, so that its actions find the presentation
		add(menuBar, BorderLayout.NORTH);
		viewPane = new DocumentViewPane(this);
		add(viewPane, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		applet.getContentPane().add(this, BorderLayout.CENTER);
		newLoader.render(this);
		viewPane.enableActions();
	}

	/** Shows the .ppt at the address (relative to base, if given), read with the program's reader, in place of the current one; false if it cannot be read. */
	public boolean openFile(URL base, String name) {
		setBusy(true);
		try (InputStream in = new URL(base, name).openStream()) {
			PowerPointReader reader = new PowerPointReader();
			if (reader.loadDocument(in.readAllBytes()) != 0) return false;
			SlideLoader loader = new SlideLoader(reader.getDocumentCache());
			loader.build();
			viewPane.discardAllEdits();
			setDocument(loader.getContainer());
			fileName = new File(new URL(base, name).getPath()).getName();
			document.setNameSuffix(fileName);
			loader.render(this);
			setModified(false);
			summaryInfo = reader.getSummaryInfo() != null ? reader.getSummaryInfo() : DocumentInfo.createProperties();
			docSummaryInfo = reader.getDocumentSummaryInfo() != null ? reader.getDocumentSummaryInfo() : DocumentInfo.createSummaryProperties();
			return true;
		} catch (Exception e) {
			ShowCommon.logException(e);
			return false;
		} finally {
			setBusy(false);
		}
	}

	private void setDocument(ShowDocument newDocument) {
		JSPresentationFrame.moveViewListeners(viewPane, document, newDocument);
		document = newDocument;
	}

	public void clearDocument() {
		viewPane.discardAllEdits();
	}

	/** A new presentation from the initial file of the reader, in place of the current one. */
	public void initNewDocument() {
		SlideLoader loader = JSPresentationFrame.createNewDocument();
		setDocument(loader.getContainer());
		summaryInfo = DocumentInfo.createProperties();
		docSummaryInfo = DocumentInfo.createSummaryProperties();
		fileName = ShowCommon.newUntitledName();
		document.setNameSuffix(fileName);
		loader.render(this);
		setModified(false);
	}

	public JApplet getApplet() {
		return applet;
	}

	public boolean isViewerMode() {
		return viewerMode;
	}

	public ShowDocument getDocument() {
		return document;
	}

	public DocumentViewPane getDocumentViewPane() {
		return viewPane;
	}

	public AppSettings getSettings() {
		return settings;
	}

	public ShowMenuBar getViewState() {
		return menuBar;
	}

	public ShowActionMap getShowActionMap() {
		return actionMap;
	}

	public InputMap getKeyBindings() {
		return keyBindings;
	}

	public SummaryInformation getSummaryInformation() {
		return summaryInfo;
	}

	public DocumentSummaryInformation getDocumentSummaryInformation() {
		return docSummaryInfo;
	}

	public String getFileName() {
		return fileName;
	}

	/** The file the page saved the presentation to; "" until it is saved. */
	public String getFilePath() {
		return document.getNamePrefix().length() == 0 ? "" : document.getNamePrefix() + fileName;
	}

	public String getTitle() {
		return fileName;
	}

	public FileSettings getFileSettings() {
		return fileSettings;
	}

	public int getMeasurementUnit() {
		return 0;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		setCursor(busy ? ShowCommon.waitCursor : ShowCommon.defaultCursor);
	}

	public boolean isActive() {
		return applet.isShowing();
	}

	public void toFront() {
		requestFocusInWindow();
	}

	/** A page keeps no backup, so there is no auto saver to reset. */
	public void resetAutoSaver() {
	}

	public void setStatusBarVisible(boolean visible) {
		status.setVisible(visible);
	}

	public void setStatusMessage(String text) {
		status.setMessage(text);
	}

	/** Writes the presentation as a .ppt file, as the desktop window does; false, with a message, if it cannot be written. */
	public boolean saveFile(String dir, String name) {
		if (JSPresentationFrame.writeFile(this, dir + name) == null) {
			ShowCommon.showChoiceDialog(this, ShowCommon.getApplicationTitle(),
					"'" + dir + name + "' " + StringResources.getString("IDS_WARNING_INVALIDPATH"), -1, -1);
			return false;
		}
		fileName = name;
		document.setNamePrefix(dir);
		document.setNameSuffix(name);
		document.setReorderable(true);
		setModified(false);
		return true;
	}

	public void setActiveMaster(MasterShape master) {
		viewPane.repaint();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
