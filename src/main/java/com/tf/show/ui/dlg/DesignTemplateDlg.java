/*
 * Lets the user pick a design template, either from a list of numbered entries or through a file
 * chooser, and applies that template's master and placeholder slide to the open presentation.
 * actionPerformed turns a list choice into a name of the form pot<n>.pot with no directory, or
 * turns a chosen file into a directory and a name, and stores them in the directory and file
 * fields. onOk reads those fields. With no directory it pulls the entry out of showpot.zip,
 * fetched from the applet code base or the install path; otherwise it loads the file itself.
 * applyTemplate then snapshots the current master for undo, copies the template over it and posts
 * one undo edit.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.FileDialog;
import com.tf.common.control.FileDialogs;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.manager.AppManager;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShadowStyle;
import com.tf.show.Presentation;
import com.tf.show.ShowApplet;
import com.tf.show.common.MasterPlaceholderSlide;
import com.tf.show.common.MasterShape;
import com.tf.show.common.ResourceUtil;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.ppt.DocumentStore;
import com.tf.show.ppt.PowerPointReader;
import com.tf.show.ppt.SlideLoader;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.edit.ShapeParentEdit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog for choosing a design template.
 */
public class DesignTemplateDlg extends ShowDefaultDlg implements ActionListener {

    //////////////////////////////////////////////////////////////////////
    //                      Instance data members                       //
    //////////////////////////////////////////////////////////////////////
    
    /** the scroll pane for the design choices */
    private JScrollPane scrollPane;
    
    /** the other button */
    private JButton otherButton;
    
    /** the scrollbar for the list */
    private JScrollBar scrollBar;
    
    /** the (scrolling) list of POT files */
    private PreviewPOTPane previewList;
    
    /** the POT file directory */
    private String directory = null;
    
    /** the POT file name */
    private String file = null;
    
    //////////////////////////////////////////////////////////////////////
    //                          Implementation                          //
    //////////////////////////////////////////////////////////////////////
    /**
     * Constructor 
     */
    public DesignTemplateDlg(Presentation app) {
        super(app);
    }

    /**
     * Loads the layout xml file.
     */
    @Override
    protected void loadLayout() {
        // Both the layout and its string bundle are resolved through this class's class loader, so
        // they must be on the same classpath as the dialog.
        loadDialogResource("com/tf/show/resources/DesignTemplateDlg.ui", //$NON-NLS-1$
            "com.tf.show.resources.ShowDlgResource", //$NON-NLS-1$
            this.getClass().getClassLoader());
    }

    /**
     * Initializes the components.
     */
    @Override
    protected void initComponents() {
        // query the existing components, if necessary
        scrollPane = (JScrollPane)findComponent("IDC_DLG_DESIGN_SCROLLPANE"); //$NON-NLS-1$
        // The preview list gets a back reference to this dialog before it is sized and placed in
        // the viewport.
        previewList = (PreviewPOTPane)findComponent("IDC_DLG_DESIGN_LIST"); //$NON-NLS-1$
        previewList.setDialog(this);
        scrollPane.setBorder(BorderFactory.createLineBorder(TFTheme.getColor(3)));
        // set the scroll pane visible rectangle size based on the actual list width
        int w = previewList.getPreferredSize().width + 17;
        int dy = previewList.getItemSize().height;
        int h = dy * 3 + 1;
        scrollPane.setPreferredSize(new Dimension(w, h));
        scrollPane.getViewport().add(previewList);
        // Horizontal scrolling is turned off, so the extra width set above must hold a whole list
        // row.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        // get the scrollbar
        scrollBar = scrollPane.getVerticalScrollBar();
        // One arrow click scrolls exactly one item row and a page click scrolls visibleRows rows,
        // so the view stays aligned to item boundaries when scrolling starts at zero.
        scrollBar.setUnitIncrement(previewList.getItemSize().height);
        scrollBar.setBlockIncrement(previewList.getItemSize().height * PreviewPOTPane.visibleRows);
        
        // get other component
        otherButton = (JButton)findComponent("IDC_DESIGN_OTHERBUTTON"); //$NON-NLS-1$
    }
    
    /**
     * Showing and hiding need no extra work here, so both hooks are left empty.
     */
    @Override
    protected void onShow() {

    }
    
    @Override
    protected void onHide() {

    }

    /**
     * Adds the listeners for the commponets.
     */
    @Override
    protected void addListeners() {
        // Only the file chooser button is registered in this method; the okButton handled in
        // actionPerformed is not registered here.
        otherButton.addActionListener(this);
    }
    
    /**
     * Gets the string with the specified key from the resource.
     */
    public String getString(String key) {
        return com.tf.show.common.StringResources.getDialogString(key);
    }    

    /**
     * The presentation document the template is applied to.
     */
    private ShowDocument getDocument() {
        return presentation.getDocument();
    }

    /**
     * Sets the file directory.
     */
    public void setDirectory(String dir) {
        directory = dir;        
    }

    /**
     * Sets the file name.
     */
    public void setFile(String filename) {
        file = filename;        
    }
    
    /**
     * Called when the OK button or the other button was hit.
     */
    public void actionPerformed(ActionEvent e) { 
        // The other button opens a file chooser and applies the chosen file at once. Any other
        // source, such as okButton, maps the list selection to a showpot.zip entry name and then
        // lets the base class finish the action.
        if (e.getSource() == otherButton) {
            // other...
            FileDialog dlg = FileDialogs.createFileDialog((Component) this.getPresentation(), this.getString("IDS_DLG_DESIGN_OTHERDLGTITLE"), 0);
            String[][] filterTypes = ShowCommon.getTemplateFileTypes();
            // Gets the current directory from the default settings
            dlg.setInitialDirectory(this.presentation.getFileSettings().getLastDirectory());
            dlg.setFilterTypes(filterTypes, 0);            
            dlg.setVisible(true);
            String dir = dlg.getDirectory();
            String file = dlg.getFile();
            // If either part is missing, or the file is not a template, the method returns without
            // touching the stored template.
            if (dir == null || file == null) {
                return;
            }
            if (!ShowCommon.isTemplateFile(dir, file)) {
                return;
            }
    
            // set the file and directory, then load the design
            this.directory = dir;
            this.file = file;
            if (this.presentation.getFileSettings().getLastDirectory() != this.directory) {
                this.presentation.getFileSettings().setLastDirectory(this.directory);           
            }
            // selectTemplate loads the file now and closes this dialog only if loading succeeds.
            selectTemplate(dir, file);
        }
        else {
            int index = previewList.getSelectedIndex();
            // For okButton with nothing selected, getSelectedIndex gives -1, so the user is warned
            // and nothing loads.
            if (e.getSource() == this.okButton && index == -1) {
                ShowCommon.showChoiceDialog(
                        (Component) this.getPresentation(), 
                        ShowCommon.getApplicationTitle(), 
                        this.getString("IDS_DLG_DESIGN_NOTSELECTED"), 
                        -1, -1);
                return;
            }            
            // List indices start at 0 and entry names start at 1, so the third item, index 2,
            // becomes pot3.pot. The directory is cleared so that onOk reads from showpot.zip
            // instead of the file system.
            index++;
            file = "pot" + index + ".pot";
            this.setDirectory(null);
            this.setFile(file);
            super.actionPerformed(e);
        }        
    }

    
    /**
     * Selects the specified design template. The design template can either be a 
     * stand alone template file, or an entry of showpot.zip.
     */
    public void selectTemplate(String dir, String filename) {
    
        // The fields are set first because onOk reads the template location from them rather than
        // from parameters.
        setDirectory(dir);
        setFile(filename);
        
        // load the POT into the current presentation
        if (this.onOk() == true) {
            // close the dialog if success
            setVisible(false);
            // The dialog is hidden before it is released; when onOk fails, neither happens, so the
            // user can pick again.
            dispose();
        }
    }

    /**
     * Loads the design template.
     */
    public boolean onOk() {
        // The reader comes from one of three branches: an applet stream over showpot.zip, a
        // ZipFile from the install folder, or a standalone file. Both zip branches show an error
        // and return false on IOException.
        PowerPointReader reader = null;
        boolean ret = true;
    
        if (this.directory == null) {
            if (AppManager.isApplet()) {
                // open and read the design database 
                ZipInputStream zip = null;
                ByteArrayOutputStream temp = null;
                try {
                    // The code base of the enclosing applet locates showpot.zip beside the applet,
                    // and the archive is streamed over that URL.
                    JApplet applet = (JApplet)((JComponent)((ShowApplet)getPresentation()).getParent()).getTopLevelAncestor();
                    URL url = new URL(applet.getCodeBase(), "showpot.zip");  //$NON-NLS-1$
                    zip = new ZipInputStream(url.openStream());
        
                    // skip to the template entry
                    ZipEntry entry;
                    // Entries of a zip stream can only be read in order, so entries are skipped
                    // until one's name equals this.file; the stream is then positioned at that
                    // entry's data.
                    while ((entry = zip.getNextEntry()) != null) {
                        if (this.file.equals(entry.getName())) {
                            break;
                        }
                    }
                    int size = 1024;
                    byte[] buffer = new byte[size];
                    temp = new ByteArrayOutputStream();
                    // The loop starts with read set to 0, so the first write copies nothing. Each
                    // later pass copies the bytes just read, at most 1024, and the loop stops when
                    // read returns -1 at the end of the entry.
                    for (int read = 0; read > -1; read = zip.read(buffer, 0, buffer.length)) {
                        temp.write(buffer, 0, read);
                    }
                    // The whole entry is held in memory and parsed from the byte array.
                    reader = new PowerPointReader(temp.toByteArray());
                } catch (IOException e) {
                    ShowCommon.logException(e);
                    ShowCommon.showChoiceDialog((Component) this.getPresentation(), 
                                ShowCommon.getApplicationTitle(), 
                                this.getString("IDS_DLG_DESIGN_CANNOTOPEN"), 
                                -1, -1);
                    // After the error dialog, false keeps selectTemplate from closing the dialog,
                    // and the finally block still closes both streams.
                    return false;
                } finally {
                    // Errors on close are only logged, because by then the template bytes are
                    // already read or the load has already failed.
                    try {
                        if (temp != null) {
                            temp.close();
                        }
                        if (zip != null) {
                            zip.close();
                        }
                    } catch (Exception e) {
                        ShowCommon.logException(e);
                    }
                }
    
            } 
            else {
                ZipFile zip = null;
                try {
                    // The desktop path opens showpot.zip from the install directory, where
                    // getEntry finds the template by name without scanning the entries.
                    zip = new ZipFile(AppManager.getInstance().getInstallPath()+File.separator+"showpot.zip");
                    ZipEntry entry = zip.getEntry(this.file);
                    // A missing entry is turned into an IOException so it takes the same error
                    // path as a read failure.
                    if (entry == null) {
                        throw new IOException(this.file+ " not found in the zip file.");  //$NON-NLS-1$
                    }
                    byte[] mem = ResourceUtil.readBytesQuietly(zip.getInputStream(entry));
                    reader = new PowerPointReader(mem);
                } catch (IOException e) {
                    ShowCommon.logException(e);
                    ShowCommon.showChoiceDialog((Component) this.getPresentation(), 
                                ShowCommon.getApplicationTitle(), 
                                this.getString("IDS_DLG_DESIGN_CANNOTOPEN"), 
                        -1, -1);
                    return false;
                } finally {
                    try {
                        if (zip != null) {
                            zip.close();
                        }
                    } catch (IOException e) {
                        ShowCommon.logException(e);
                    }
                }
            }
        } 
        else {
            // load the stand-alone template file
            reader = new PowerPointReader();
            // The path is joined without adding a separator, so directory must already end with
            // one for the two parts to form a valid path.
            String filepath = this.directory + this.file;
            reader.loadFile(filepath);
        }
    
        if (reader == null) {
            ret = false;
        } 
        else {
            // apply this document to the current presentation
            DocumentStore store = reader.getDocumentCache();
            applyTemplate(store);
        }
        return ret;
    }

    /**
     * Applies the specified template to the current presentation.
     */
    private void applyTemplate(DocumentStore store) {
 
        ShowDocument doc = getDocument();
        MasterShape master = null;
        MasterShape undoMaster = null;
        MasterPlaceholderSlide placeholder = null;
        MasterPlaceholderSlide undoPlaceholder = null;

        DocumentViewPane viewpane = getPresentation().getDocumentViewPane();
        SelectableShape current = null;
        // In full-screen view the document's last master is the starting point; otherwise it is
        // the parent of the last shape.
        if (viewpane.isFullScreen()) {
            current = doc.getLastMaster();
        } 
        else {
            current = doc.getLastShape().getParentEntry();
        }

        // Gets the master and the placeholder slide according to the slide selection
        if (current.isVisible()) {
            // A visible entry is treated as the placeholder slide, so its parent is the master. A
            // hidden entry is the master itself, and its last shape is its placeholder slide,
            // which may be null.
            master = (MasterShape)current.getParentEntry();
            placeholder = (MasterPlaceholderSlide)current;
        } 
        else {
            master = (MasterShape)current;
            placeholder = master.getLastShape();
        }

        // Sets the current master
        getPresentation().setActiveMaster(master);

        // Creates the master and placeholder slide for undo/redo
        {
            // The undo copies are new objects given the same shape indexes as the live master and
            // placeholder and filled from them. This must happen before copyFromMaster overwrites
            // master, or undo would restore the template instead.
            undoMaster = new MasterShape(getDocument());
            undoMaster.createDefaultContent();

            undoMaster.setShapeIndex(master.getShapeIndex());
            undoMaster.copyFromMaster(master);
            
            if (placeholder != null) {
                undoPlaceholder = new MasterPlaceholderSlide(getDocument(), 101);
                undoPlaceholder.initPlaceholders();
                undoPlaceholder.setShapeIndex(placeholder.getShapeIndex());
                undoPlaceholder.syncPlaceholders(placeholder);
            }
        }
        
        // Loads the master and placeholder slide of the template
        ShowDocument temp = new ShowDocument();
        // The template is loaded into a separate scratch document, and its master and that
        // master's last placeholder slide become the source of the copy.
        new SlideLoader(temp, store);
        MasterShape templateMaster = temp.getMaster();
        MasterPlaceholderSlide templatePlaceholder = templateMaster.getLastShape();

        // Image ids in the template master refer to the scratch document's drawing state, so they
        // are remapped into the current document before copying. The template placeholder is
        // remapped only in the branches that use it.
        applyShapeStyles(doc, temp, templateMaster);
        master.copyFromMaster(templateMaster);
        doc.notifyShapeAdded(master);
        // If the template has no placeholder slide, any existing one is removed. If the
        // presentation has none, a new one is built from the template and inserted after the
        // masters. Otherwise the existing one is synced in place.
        if (templatePlaceholder == null) {
            // Removes the placeholder
            if (placeholder != null) {
                doc.removeShape(placeholder);
            }
        } 
        else if (placeholder == null) {
            // Inserts needed placeholder
            MasterPlaceholderSlide newPlaceholder = new MasterPlaceholderSlide(doc, 101);
            newPlaceholder.initPlaceholders();
            applyShapeStyles(doc, temp, templatePlaceholder);
            newPlaceholder.syncPlaceholders(templatePlaceholder);
            // The new slide is inserted at master list size plus one; in full-screen view it is
            // then taken back out through removeFromList.
            doc.insertShapeAt(newPlaceholder, doc.getMasterListSize() + 1);
            if (viewpane.isFullScreen()) {
                doc.removeFromList(this, newPlaceholder);
            }
        } 
        else {
            // Syncs placeholders
            applyShapeStyles(doc, temp, templatePlaceholder);
            placeholder.syncPlaceholders(templatePlaceholder);
            doc.notifyShapeAdded(placeholder);
        }

        // Registers to the undo manager
        ShapeParentEdit edit 
            = new ShapeParentEdit(getPresentation().getDocumentViewPane().getViewMode(), 
                                  getPresentation().getDocumentViewPane().getCurrentEditor(), 
                                  undoMaster, 
                                  undoPlaceholder, 
                                  templateMaster, 
                                  templatePlaceholder);
        // One edit records the undo snapshots together with the template slides, so a single undo
        // step covers the whole change.
        getPresentation().getDocumentViewPane().postUndo(edit);

        // Changes the view
        getPresentation().setMasterView(master);
    }
    
    /**
     * Applies the shape styles of the specified slide to the given target.
     */
    private void applyShapeStyles(ShowDocument doc, ShowDocument temp, SelectableShape slide) {
        // A null slide, such as a template master with no placeholder slide, is skipped.
        if (slide == null) {
            return;
        }

        // Sets the background fill
        int fillIndex = slide.getFillShape().getFillProperties().getBlipId();
        // A blip id of -1 is left alone. Any other id is resolved first in the template's drawing
        // state, and that result is resolved again in the presentation's drawing state, so the
        // image ends up under the current document's index.
        if (fillIndex != -1) {
            fillIndex = temp.getDrawingState().resolveIndex(fillIndex);
            fillIndex = doc.getDrawingState().resolveIndex(fillIndex);
            slide.getFillShape().getFillProperties().setBlipId(fillIndex);
        }

        // Sets the fill, line and shadow styles of the shapes
        applyToShapes(slide.getShapeList(), doc, temp);
    }
    
    /**
     * Applies the shape styles to the shapes of the specified list.
     */
    private void applyToShapes(IShapeList shapes, ShowDocument doc, ShowDocument temp) {
        // AutoShape entries are treated as containers: their child list is processed recursively,
        // and the container's own fill, line and shadow are not remapped.
        for (int s = 0; s < shapes.size(); ++s) {
            // Gets the DrawingShape
            DrawingShape shape = shapes.get(s);

            // Applies to the child shapes by recursive calls.
            if (shape instanceof AutoShape) {
                applyToShapes(((AutoShape)shape).getShapeList(), doc, temp);
                continue;
            }

            // Sets the shape fill property
            int fillIndex;
            // A fill with a blip id other than -1 is replaced by a new FillProperties carrying
            // only the remapped id, so any other settings of the old fill are not kept.
            if ((fillIndex = shape.getFillProperties().getBlipId()) != -1) {
                fillIndex = temp.getDrawingState().resolveIndex(fillIndex);
                fillIndex = doc.getDrawingState().resolveIndex(fillIndex);

                FillProperties p = new FillProperties();
                p.setBlipId(fillIndex);
                shape.setFillProperties(p);
            }

            // Sets the shape line property
            int lineIndex;
            // The line style follows the same rule: a fresh LineStyle holding only the remapped id
            // replaces the old one.
            if ((lineIndex = shape.getLineStyle().getBlipId()) != -1){
                lineIndex = temp.getDrawingState().resolveIndex(lineIndex);
                lineIndex = doc.getDrawingState().resolveIndex(lineIndex);

                LineStyle p = new LineStyle();
                p.setBlipId(lineIndex);
                shape.setLineStyle(p);
            }

            // Sets the shape shadow property
            int shadowIndex;
            // The shadow is handled the same way, with a new ShadowStyle holding only the remapped
            // id.
            if ((shadowIndex = shape.getShadowStyle().getBlipId()) != -1) {
                shadowIndex = temp.getDrawingState().resolveIndex(shadowIndex);
                shadowIndex = doc.getDrawingState().resolveIndex(shadowIndex);

                ShadowStyle p = new ShadowStyle();
                p.setBlipId(shadowIndex);
                shape.setShadowStyle(p);
            }
        }
    }

    /**
     * Returns the list scroll bar.
     */
    public JScrollBar getScrollBar() {
        // The scroll bar is null until initComponents has run.
        return this.scrollBar;
    }
}
