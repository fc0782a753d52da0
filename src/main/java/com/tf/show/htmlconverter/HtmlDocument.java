/*
 * Loads a PowerPoint file into a ShowDocument and exports its slides through HtmlExporter,
 * implementing Presentation with most members left as no-ops. The constructor loads string
 * resources, picks the layout mode from the format locale, builds a default document and then
 * creates the HtmlPresenter view. load reads the file's bytes, has PowerPointReader parse them,
 * builds the slides with SlideLoader, installs the result via setDocument and fills the property
 * sets. saveFile hands this object to HtmlExporter and then detaches the document. setDocument and
 * detachDocument keep the view's slide view registered as a listener on the current document only.
 */
package com.tf.show.htmlconverter;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.ole.property.DocumentSummaryInformation;
import com.tf.ole.property.SummaryInformation;
import com.tf.show.Presentation;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.AppSettings;
import com.tf.show.common.DocumentInfo;
import com.tf.show.common.HtmlExporter;
import com.tf.show.common.MasterShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.DocumentStore;
import com.tf.show.ppt.PowerPointReader;
import com.tf.show.ppt.SlideLoader;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowMenuBar;
import com.tf.show.ui.dlg.FindReplaceDlg;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;

public class HtmlDocument implements Presentation {

	private AppSettings viewSettings;

	private ShowDocument document;

	private HtmlPresenter view;

	private SummaryInformation documentProperties;

	private DocumentSummaryInformation summaryProperties;

	private Locale locale;

	/**
	 * Either 0 or 1, as chosen by setLocale; it is what getMeasurementUnit returns.
	 */
	private int layoutMode;

	/**
	 * Passed unchanged to HtmlExporter.exportSlides by saveFile.
	 */
	private static final int DEFAULT_OPTIONS = 5;

	public HtmlDocument() {
		StringResources.loadResources();
		// String resources are loaded before initialize builds the settings, document and view.
		initialize();
	}

	private void initialize() {
		// The locale is set first, which also fixes layoutMode. The document is set before the
		// view exists, so setDocument skips listener wiring for this default document; the view is
		// created last, and only later setDocument calls register its slide view.
		setLocale(ShowCommon.getFormatLocale());
		setViewSettings(AppSettings.createDefault());
		setDocument(createDefaultDocument());
		view = new HtmlPresenter(this);
	}

	public void setViewSettings(AppSettings viewSettings) {
		this.viewSettings = viewSettings;
	}

	public AppSettings getSettings() {
		return viewSettings;
	}

	/**
	 * The locale must be non-null because equals is called on it. For example, Locale.US or pt_BR
	 * gives 0 and Locale.UK gives 1; a pt_BR locale that carries a variant also gives 1.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;

		// US and Brazilian Portuguese use layout mode 0, all other locales mode 1
		if (this.locale.equals(Locale.US) || this.locale.equals(new Locale("pt", "BR", "")) == true)
			setLayoutMode(0);
		else
			setLayoutMode(1);
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * Returns the layout mode chosen by setLocale, not a separately stored unit.
	 */
	public int getMeasurementUnit() {
		return layoutMode;
	}

	/**
	 * Creates a new document with the default content.
	 */
	private ShowDocument createDefaultDocument() {
		PowerPointReader reader = new PowerPointReader();
		reader.loadInitialFile();
		DocumentStore store = reader.getDocumentCache();
		ShowDocument doc = new ShowDocument();
		// The SlideLoader is constructed only for its work on doc; no reference to it is kept.
		new SlideLoader(doc, store);
		return doc;
	}

	/**
	 * Sets the document model for the view.
	 * 
	 * @param newDocument
	 *            the new document.
	 */
	public void setDocument(ShowDocument newDocument) {
		// The old document loses the slide-view listener before the field changes. Once a view
		// exists, newDocument must be non-null, since it is dereferenced to register the listener.
		detachDocument();
		document = newDocument;
		if (getDocumentViewPane() != null) {
			getDocumentViewPane().setSelectionModel(document);
			document.addModelListener(getDocumentViewPane().getSlideView());
		}
	}

	public ShowDocument getDocument() {
		return document;
	}

	public void detachDocument() {

		// Listener removal is skipped when there is no document or no view, but the field is
		// cleared in every case.
		if (getDocument() != null) {
			if (getDocumentViewPane() != null) {
				getDocument().removeModelListener(getDocumentViewPane().getSlideView());
			}
		}
		document = null;
	}

	public DocumentViewPane getDocumentViewPane() {
		return view;
	}

	public int load(XFile file) {
		// Result codes used here: 0 for success from the reader, 1 for a file kind other than 0,
		// and 4 for failure. The value stays 4 unless a later step sets it.
		int result = 4;
		try {
			// parts[0] later becomes the document's name prefix and parts[1] its suffix; both are
			// also passed to getFileKind.
			String[] parts = ShowCommon.splitPath(file.getFullPath());

			final String filename = parts[0];
			final String srcName = parts[1];
			InputStream inputStream = null;
			InputStream inputStream2 = null;
			InputStream inputStream3 = null;
			int fileKind = 0;
			byte data[] = null;

			if (filename == null) {
				result = 4;
			} else {
				try {
					data = XFUtil.readAllBytes(file);
					// An empty file gets kind 2 without consulting getFileKind.
					if (data.length == 0) {
						fileKind = 2;
					} else {
						fileKind = ShowCommon.getFileKind(filename, srcName);
					}
				} catch (Throwable t) {
					result = 4;
					ShowCommon.logException(t);

				}
			}

			// Only kind 0 is parsed. For example, an empty file (kind 2) returns 1 and leaves the
			// current document untouched.
			switch (fileKind) {
			case 0:
				PowerPointReader reader = new PowerPointReader();
				result = reader.loadDocument(data);
				// This object changes only when loadDocument returns 0; any other code is returned
				// as is.
				if (result == 0) {
					DocumentStore store = reader.getDocumentCache();
					SlideLoader loader = new SlideLoader(store);

					ShowDocument doc = loader.getContainer();
					// The container is built before it is installed. The prefix and suffix are set
					// through getDocument, so they must come after setDocument, and render
					// receives this presentation once it holds the new document.
					loader.build();
					setDocument(doc);
					getDocument().setNamePrefix(filename);
					getDocument().setNameSuffix(srcName);

					loader.render(this);

					getDocument().setReorderable(true);
					// The properties come from the same reader that produced the slides.
					initPropertySets(reader);
				}
				break;

			default:
				result = 1;
				break;
			}
		} catch (Exception e) {
			// On an exception, result is reset to the failure value 4.
			result = 4;
			ShowCommon.debugLog(ShowCommon.getCallerName(), "******** Load FAIL ******* " + file.getFullPath());
			ShowCommon.logException(e);

		} finally {
			// Runs after both success and failure: a GC request and an end-of-open log line.
			System.gc();
			ShowCommon.debugLog(ShowCommon.getCallerName(), " End open document : " + file.getFullPath());
		}

		return result;
	}

	private void initPropertySets(PowerPointReader reader) {
		// Both fields are cleared first, so values from an earlier load never survive. Whichever
		// set the reader lacks is replaced by a fresh default set, and a null reader yields two
		// defaults.
		documentProperties = null;
		summaryProperties = null;
		if (reader != null) {
			documentProperties = reader.getSummaryInfo();
			summaryProperties = reader.getDocumentSummaryInfo();
		}
		if (documentProperties == null) {
			documentProperties = DocumentInfo.createProperties();
		}
		if (summaryProperties == null) {
			summaryProperties = DocumentInfo.createSummaryProperties();
		}

		DocumentInfo.markEdited();
	}

	public boolean saveFile(String fileName, String dir) {

		HtmlExporter exporter = new HtmlExporter(this, fileName, dir);
		// The exporter gets this presentation through its constructor; the boolean from
		// exportSlides is what saveFile returns.
		boolean saveResult = exporter.exportSlides(DEFAULT_OPTIONS);
		getDocumentViewPane().getSlideView().getPageCount();

		// After saving, the document field is null until the next load or setDocument.
		detachDocument();
		System.gc();

		return saveResult;
	}

	/**
	 * This method and every Presentation method after it either do nothing or return false or
	 * null.
	 */
	public boolean isNew() {

		return false;
	}

	public boolean isLoaded() {

		return false;
	}

	public void close() {

	}

	public void save() {

	}

	public String getFileName() {

		return null;
	}

	public void setDocument(String doc) {

	}

	public void setTitle(String title) {

	}

	public String getTitle() {

		return null;
	}

	public void setPath(String path) {

	}

	public void setLocation(String path, String title) {

	}

	public boolean canSave(String srcName, String filename) {

		return false;
	}

	public void clear() {

	}

	public void setFileInfo(String path, String title) {

	}

	public void setModified(boolean modified) {

	}

	public boolean isModified() {

		return false;
	}

	public void resetAutoSaver() {

	}

	public void clearModified() {

	}

	public void setBusy(boolean busy) {

	}

	public boolean isBusy() {

		return false;
	}

	public String buildFileName(String path, String title) {

		return null;
	}

	public void setReadOnly(boolean readOnly) {

	}

	public void onActivate() {

	}

	public boolean isReadOnly() {

		return false;
	}

	public boolean isReadOnlyFile() {

		return false;
	}

	public File resolveFile(String path, String title) {

		return null;
	}

	public void refresh() {

	}

	public void toFront() {

	}

	public void toBack() {

	}

	public boolean isActive() {

		return false;
	}

	public void setToolState(int number, boolean b) {

	}

	public boolean isActionEnabled(int n) {

		return false;
	}

	public void setWindowVisible(boolean b) {

	}

	public void updateView() {

	}

	public Action getAction(int n) {

		return null;
	}

	public void setActionEnabled(int number, boolean b) {

	}

	public boolean isActionSelected(int number) {

		return false;
	}

	public void setStatusBarVisible(boolean b) {

	}

	public void setToolBarVisible(boolean b) {

	}

	public void setRulerVisible(boolean b) {

	}

	public void setGridVisible(boolean b) {

	}

	public void setGuidesVisible(boolean b) {

	}

	public ShowMenuBar getViewState() {

		return null;
	}

	public void clearSelection() {

	}

	public void setStatusMessage(String text) {

	}

	public void setMessage(String message) {

	}

	public void setFileName(String fileName) {

	}

	public void setEntry(String text, int type) {

	}

	public void setCurrentPage(int num) {

	}

	public void reset() {

	}

	public void stop() {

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

	public InputMap getKeyBindings() {

		return null;
	}

	public ShowActionMap getShowActionMap() {

		return null;
	}

	public ComponentInputMap createInputMap(InputMap im, JComponent parent) {

		return null;
	}

	public String lookupString(String key) {

		return null;
	}

	public void repaint() {

	}

	public SummaryInformation getSummaryInformation() {

		return null;
	}

	public DocumentSummaryInformation getDocumentSummaryInformation() {

		return null;
	}

	public void clearCache() {

	}

	public void flushCache() {

	}

	public void setActiveMaster(MasterShape master) {

	}

	public void addMaster(MasterShape master) {

	}

	public Rectangle getBounds() {

		return null;
	}

	public void setCursor(Cursor cursor) {

	}

	public Graphics getGraphics() {

		return null;
	}

	public FindReplaceDlg getFindReplaceDlg() {

		return null;
	}
}
