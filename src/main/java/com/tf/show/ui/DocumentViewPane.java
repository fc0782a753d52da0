/*
 * A Swing panel that hosts one presentation's editing window, with toolbars on top, a status bar
 * at the bottom and a horizontal split that holds a card panel of views on the left and a task
 * pane on the right. The constructor runs listener, action, toolbar factory, layout and component
 * setup in a fixed order, then applies the saved view mode. That mode picks the visible card and
 * makes one registered view panel current. Registered panels sit in the editors list and are found
 * by their kind flags. Insert, remove, move and level changes go through selectionModel, are
 * grouped into compound edits and are posted through undoSupport to undoManager. Clipboard,
 * printing and task pane sizing are routed here too, and dispose tears all of it down.
 */
package com.tf.show.ui;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.awt.ClipboardHelper;
import com.tf.common.awt.ScreenUtils;
import com.tf.common.control.TFPopupMenu;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.dlgs.PrintDialog;
import com.tf.common.filter.DialogOwner;
import com.tf.common.filter.FilterResources;
import com.tf.common.layout.BorderStackLayout;
import com.tf.common.manager.AppManager;
import com.tf.drawing.DrawingActions;
import com.tf.drawing.IShapeList;
import com.tf.show.ui.ColorChooserFactory;
import com.tf.drawing.undo.UndoHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.DocumentChecker;
import com.tf.show.Presentation;
import com.tf.show.ShowApplet;
import com.tf.show.ShowCommands;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.SlideTransferable;
import com.tf.show.common.StringResources;
import com.tf.show.common.TaskQueue;
import com.tf.show.drawing.ShowUndoHolder;
import com.tf.show.drawing.ShapeUndoSupport;
import com.tf.show.editor.EditView;
import com.tf.show.editor.ShowEditor;
import com.tf.show.editor.SlideEditor;
import com.tf.show.print.PrintManager;
import com.tf.show.print.HeaderFooter;
import com.tf.show.slideshow.SlideShowFrame;
import com.tf.show.text.UpdateLock;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.show.ui.restorepane.RestorePanel;
import com.tf.show.ui.restorepane.SlideSorterPane;
import com.tf.show.ui.restorepane.ZoomMode;
import com.tf.show.ui.slidenote.NoteView;
import com.tf.show.ui.slidenote.SlideNoteContainer;
import com.tf.show.ui.slideview.SlideImageCache;
import com.tf.show.ui.taskpane.LayoutTaskPane;
import com.tf.show.ui.taskpane.TaskPane;
import com.tf.show.undo.ShowCompoundEdit;
import com.tf.show.undo.ShowUndoManager;
import com.tf.show.undo.edit.ShapeInsertEdit;
import com.tf.show.undo.edit.ShapeMoveEdit;
import com.tf.show.undo.edit.ShapeOrderEdit;
import com.tf.show.undo.edit.ShapeRemoveEdit;
import com.tf.show.undo.edit.SlideEdit;
import com.tf.show.undo.edit.SlideListEdit;
import com.tf.show.undo.edit.SlideOrderEdit;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Listens to its own component events so that a resize can re-place the task pane divider through
 * resizeTaskPane.
 */
public class DocumentViewPane extends JPanel implements ComponentListener{

    //SlidePane Mode
    public static final int MODE_SLIDES = 0;
    /**
     * The mode numbers double as card names through String.valueOf. Only MODE_SLIDES, MODE_EDITOR
     * and MODE_NOTES get a card of their own.
     */
    public static final int MODE_EDITOR = 1;
    /**
     * MODE_OUTLINE has no card, and switching to it only updates the page viewbars.
     */
    public static final int MODE_OUTLINE = 2;
    public static final int MODE_NOTES = 3;
    /**
     * MODE_SLIDESHOW shows the slides card. While in it, getCurrentObject, getSlideList and
     * removeShapes work on the document's master list instead of its slide list.
     */
    public static final int MODE_SLIDESHOW = 4;
    
    /**
     * initLayout overwrites this with -1, so the first setViewMode from the constructor always
     * sees a change.
     */
    private int viewMode = MODE_SLIDES;  //BasePane SlidePane Mode
    /**
     * Stays -1 until the first view switch. updateMenuForView, setCurrentEditor and switchView
     * compare against it.
     */
    private int previousViewMode = -1;
    
    /**
     * Set by the constructor and cleared at the end of dispose.
     */
    protected Presentation showContext;

    // toolbars
    private ShowMenuBar viewState;      //현재 보기 옵션에 대한 상태 플래그
    private StandardToolbar mainToolBar;    //표준 기능들을 가지고 있는 'Standard Toolbar'
    private TextFormatToolbar secondaryToolBar; //보조 Toolbar
    /**
     * Built during initLayout from whatever getActiveEditor returns at that moment.
     */
    private ColorChooserFactory statusBar;        //StatusBar

    private SideSplitPane splitPane;         //mainToolBar 아래에 깔릴 pane
    private JPanel cardPanel;
    private TaskPane taskPane;                      //Task Pane
    private ShowSplitPanel normalViewPanel;         //Normal View
    private ShowEditor editorPanel;           //editor View
    private SlideNoteContainer noteViewPanel;       //Note View
    private CardLayout cardLayout;

    /**
     * Current task pane width in pixels, used to compute the divider position. It is 0 while the
     * pane is closed.
     */
    private int taskPaneWidth;
    /**
     * Width to restore on the next open. It is taken from the pane's actual size when the pane
     * closes.
     */
    private int savedTaskPaneWidth;
    /**
     * False until the first open computes a default width. Until then setTaskPaneOpen never takes
     * its early return.
     */
    private boolean taskPaneWidthSaved;

    /**
     * Set through setRestoring. Clearing it refocuses the editor and syncs the restore pane.
     */
    private boolean restoring;
    
    //Model
    protected ShowDocument selectionModel;

    //Active Editor
    private ShowViewPanel currentEditor;

    //PanelList
    protected LinkedList editors = new LinkedList();

    private LinkedList pageViewbars = new LinkedList();     //JSPageViewbar List

    /**
     * Receives every edit posted through undoSupport once initComponents wires them together.
     */
    private ShowUndoManager undoManager = new ShowUndoManager();
    private ShapeUndoSupport drawingUndoHandler = new ShapeUndoSupport(this);

    private ShowUndoHolder drawingState = new ShowUndoHolder();
    private UndoableEditSupport undoSupport = new UndoableEditSupport(this);
    /**
     * Defaults to FIT until setZoomMode replaces it.
     */
    private ZoomMode restoreZoomMode = ZoomMode.FIT;

    private ShowActionMap actionMap;
    private MenuFactory toolbarFactory;
    private PrintManager printer;
    
    /**
     * Its creator is stopped before every view switch and in cleanSlideViews.
     */
    protected SlideImageCache slideView;

    //Focus Owner
    private Component focusOwner;
    /**
     * Holds the focus owner that came before focusOwner. Both are updated only through
     * setFocusOwner.
     */
    private Component lastFocusOwner;

    /**
     * Kept so that dispose can unregister it from the global KeyboardFocusManager, which would
     * otherwise keep holding this listener.
     */
    private FocusOwnerListener focusListener = null;

    private UpdateLock textEditor;

    /**
     * Created lazily by getRenderThread. dispose interrupts and joins it.
     */
    private TaskQueue renderThread;

    public static int dividerSize;
    
    /**
     * The order matters. initActions fetches viewState, which initLayout needs for
     * setRestorePaneVisible. initComponents creates slideView, which switchView stops, so the view
     * mode can only be set after all the init steps.
     */
    public DocumentViewPane(Presentation context) {
        super();
        this.showContext = context;
        selectionModel = context.getDocument();
        initListeners();
        initActions();
        initToolbarFactory();
        initLayout();
        initComponents();
        // a headless presentation (HTML conversion) has no menu bar and shows no view
        if (viewState != null) setViewMode(showContext.getSettings().getViewMode());
    }

    /**
     * Registering for its own events is what lets componentResized keep the task pane width fixed.
     */
    protected void initListeners() {
        this.addComponentListener(this);
    }

    /**
     * The same key bindings become the parent of all three input maps, so they fire whether this
     * pane has focus, contains the focused component, or only sits in the focused window. Entries
     * put in the panel's own maps still take precedence over these parents.
     */
    protected void initActions() {
        viewState = showContext.getViewState();
        actionMap = showContext.getShowActionMap();
        // Without an action map the input maps stay untouched and only a message is printed.
        if (actionMap != null) {
            this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).setParent(showContext.createInputMap(showContext.getKeyBindings(), this));
            this.getInputMap(JComponent.WHEN_FOCUSED).setParent(showContext.createInputMap(showContext.getKeyBindings(), this));
            this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).setParent(showContext.createInputMap(showContext.getKeyBindings(), this));
            this.setActionMap(actionMap);
        } else {
            System.err.println("no action map");
        }
    }
    
    protected void initToolbarFactory(){
        toolbarFactory = new MenuFactory(showContext);
    }

    /**
     * Edits posted through undoSupport reach undoManager from here on. The change listener keeps
     * the UI in step with the undo state, and the history is capped at 255 edits.
     */
    protected void initComponents() {
        undoSupport.addUndoableEditListener(this.undoManager);
        this.undoManager.addChangeListener(new UndoStateListener(this));
        this.undoManager.setLimit(255);

        printer = new PrintManager(this);

        slideView = new SlideImageCache(this);
        addFocusListener();
        textEditor = new UpdateLock(this);
    }

    /**
     * The first call creates and starts the queue thread, and later calls return the same
     * instance.
     */
    public TaskQueue getRenderThread() {
        if (renderThread == null) {
            renderThread = new TaskQueue();
            renderThread.start();
        }
        return renderThread;
    }
    
    /**
     * The listener goes on the application-wide focus manager, not on this component, so it sees
     * focus changes anywhere.
     */
    private void addFocusListener() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
                focusListener = new FocusOwnerListener(this));
    }

    /**
     * The card panel, task pane and both toolbars are built here, before initComponents creates
     * the undo wiring, printer and image cache.
     */
    protected void initLayout() {

        setLayout(new BorderStackLayout());
        // No view is shown until the constructor sets the view mode, so that first call switches to it.
        viewMode = -1;

        mainToolBar = new StandardToolbar(showContext);
        mainToolBar.setFloatable(false);
        mainToolBar.setFocusable(false);

        secondaryToolBar = new TextFormatToolbar(showContext);
        secondaryToolBar.setFloatable(false);

        cardPanel = new JPanel();

        // Each card is keyed by its mode number as a string, which is how switchView's
        // cardLayout.show calls find them.
        cardPanel.setLayout(cardLayout = new CardLayout());
        normalViewPanel = new ShowSplitPanel(this);
        editorPanel = new ShowEditor(this);
        noteViewPanel = new SlideNoteContainer(this);
        cardPanel.add(normalViewPanel, String.valueOf(MODE_SLIDES));
        cardPanel.add(editorPanel, String.valueOf(MODE_EDITOR));
        cardPanel.add(noteViewPanel, String.valueOf(MODE_NOTES));        
        
        splitPane = new SideSplitPane(this, JSplitPane.HORIZONTAL_SPLIT);
        // This is the split pane's default divider size, read before the divider is hidden below.
        // It is static, so the most recently built pane sets it for all instances.
        // setTaskPaneOpen(true) restores it.
        dividerSize = splitPane.getDividerSize();
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBackground(TFTheme.getColor(3));
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setCursor(ShowCommon.horizontalSplitCursor);
        
        // One listener handles both clicks and drags on the divider.
        SplitDividerListener sListener = new SplitDividerListener(this);
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().addMouseListener(sListener);
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().addMouseMotionListener(sListener);
   
        // Initialize the task pane.
        taskPane = new TaskPane(this);
        // The task pane goes on the right. The divider size is then set to 0, which hides the
        // divider until setTaskPaneOpen(true) restores dividerSize.
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.add(cardPanel, JSplitPane.LEFT);
        splitPane.add(taskPane, JSplitPane.RIGHT);
        splitPane.setDividerSize(0);
        
        // ColorChooserFactory is used as the status bar and built with the editor active at layout
        // time.
        statusBar = new ColorChooserFactory(this.getActiveEditor(), true);

        statusBar.setFloatable(false);
        statusBar.setFocusable(false);
        
        // This has to run after the status bar exists, since it walks the status bar's buttons.
        disableMnemonics();

        add("Center", splitPane);
        add("North", mainToolBar);
        add("North", secondaryToolBar);
        add("South", statusBar);

        // In web mode with the applet in viewer mode, the restore pane starts hidden. The cast to
        // ShowApplet only runs when isWebMode is true, because && stops at the first false.
        if (AppManager.isWebMode() && ((ShowApplet) showContext).isViewerMode()) {
            setRestorePaneVisible(false);
        } 
    }

    /**
     * For every status bar button whose action command is TEXTBOX, CLIPART or PICTURE, the
     * mnemonic is set to VK_UNDEFINED. An Alt+key press then no longer triggers those buttons.
     */
    private void disableMnemonics() {
        for (int i = 0, n = statusBar.getComponentCount(); i < n; ++i){
            Component component = statusBar.getComponentAtIndex(i);

            if (component instanceof AbstractButton) {

                String actionString = ((AbstractButton)component).getActionCommand();

                if (actionString.equals("TEXTBOX") ||
                        actionString.equals("CLIPART") ||
                        actionString.equals("PICTURE")) {

                    ((AbstractButton)component).setMnemonic(KeyEvent.VK_UNDEFINED);
               }
            }
        }
    }

    // utility ////////////////////////////////////////////////////////////////
    public void showEditor() {
        // Clears the toolbar selection and resets the normal view divider before handing focus to
        // the active edit view.
        resetToolBar();
        this.normalViewPanel.resetDividerLocation();
        getActiveEditor().requestFocus();
    }

    public void resetToolBar() {
        this.mainToolBar.resetSelection();
    }

    /**
     * Unlike setCurrentEditor, this only replaces the field. No focus, activation or toolbar reset
     * happens.
     */
    public void setFocusedEditor(ShowViewPanel editor) {
        this.currentEditor = editor;
    }

    public void updateToolBarEditor(ShowViewPanel editor) {
        mainToolBar.applyState(editor);
    }

    public void setToolBarMode(int mode) {
        mainToolBar.setZoomLevel(mode);
    }

    public void updateToolBarFlags(int input) {
        mainToolBar.selectItem(input);
    }
    
    /**
     * After this, editors, undoManager, the toolbars and showContext are null, so nothing else
     * here may be called. selectionModel is cleared first, so isDisposed already reports true
     * while the rest is torn down.
     */
    public void dispose(){
        selectionModel = null;
        // The history is discarded while undoManager still exists, since the next lines drop it.
        discardAllEdits();
        undoSupport = null;
        undoManager = null;
        drawingUndoHandler = null;

        // The count is read once and index 0 is removed each time, because every removal shifts
        // the remaining children down.
        int count = this.getComponentCount();
        for(int k=0; k < count; k++){
            Component cp = getComponent(0);
            if(cp instanceof Container){ removeChildren((Container)cp);}
        
            remove(cp);
        }

        this.textEditor.dispose();

        mainToolBar.dispose();
        mainToolBar = null;
        secondaryToolBar.dispose();
        secondaryToolBar = null;
        this.statusBar = null;
        this.normalViewPanel = null;
        this.editorPanel = null;
        this.noteViewPanel = null;
        // The task pane detaches its mouse listener before the reference is dropped.
        this.taskPane.detachMouseListener();
        taskPane = null;
        
        editors.clear();
        editors = null;
        // Every page viewbar is disposed before the list is emptied.
        for(int i = 0; i<pageViewbars.size(); i++){
            JSPageViewbar pb = (JSPageViewbar) pageViewbars.get(i);
            pb.dispose();
        }
        
        pageViewbars.clear();
        pageViewbars = null;

        actionMap.clear();
        actionMap = null;
        
        if (focusListener != null) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .removePropertyChangeListener(focusListener);
            focusListener = null;
        }
        
        focusOwner = null;
        lastFocusOwner = null;
        
        toolbarFactory.dispose();
        toolbarFactory = null;
        
        // The join waits for the queue thread to finish. An InterruptedException from the join is
        // ignored, and the reference is dropped either way.
        if ( renderThread != null ){
            try {
                renderThread.interrupt();
                renderThread.join();
            } catch (InterruptedException e){}
        }
        renderThread = null;
            
        showContext = null;
  
        ShowCommon.debugLog("CLEAN", "Clean All DocumentViews and BasePane");
    }

    /**
     * Removes only the direct children of the container, always taking index 0 for the same reason
     * as in dispose.
     */
    private void removeChildren(Container container){
        int count = container.getComponentCount();
        for(int i=0; i < count; i++){
            container.remove(container.getComponent(0));
        }
    }

    /**
     * Stops the image creator before each registered view drops its document. The editors list
     * itself is kept.
     */
    public void cleanSlideViews() {
        slideView.stopCreator();
        
        ShowViewPanel view = null;
        for (int i = 0; i < editors.size(); i++) {
            view = (ShowViewPanel) editors.get(i);
            view.clearDocument();
            view = null;
        }

        ShowCommon.debugLog("CLEAN", "Clean All Slide Views");
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Reads the restore mode from the normal view panel. switchView compares it with
     * RestorePanel.VIEW_SLIDES.
     */
    public int getPanelState() {
        return normalViewPanel.getRestoreMode();
    }
    
    /**
     * True only in MODE_SLIDESHOW. Several methods here then switch to the master list.
     */
    public boolean isFullScreen() {
        return (getViewMode() == MODE_SLIDESHOW);
    }

    public int getPreviousViewMode() {
        return previousViewMode;
    }
    
    /**
     * Asking for MODE_SLIDES while already in it, with the restore pane shown, is a no-op. With the
     * restore pane hidden, it shows the pane and then runs the full switch again. For other modes,
     * the slide-text flag is updated even when the mode is unchanged, before the same-mode return.
     */
    public void setViewMode(int sMode) {
        if (sMode == MODE_SLIDES) {
            if (viewMode == MODE_SLIDES) {
                if (isRestorePaneShown()) {
                    if (viewMode == sMode) {
                        //현재 설정된 모드에서 똑같은 모드로 설정 요청이 온경우는 이전 보기 상탯값과 
                        //현재 보기 상탯값을 변경 시키면 안된다. 따라서 return.
                        return;
                    }
                } else {
                    // The pane is shown, and control falls through to the full switch. Example: in
                    // slides mode with the pane hidden, setViewMode(MODE_SLIDES) shows the pane,
                    // sets previousViewMode to 0 and runs switchView(0) again.
                    setRestorePaneVisible(true);
                }
            } else if (!isRestorePaneShown()) {
                // Coming into slides mode from another mode with the pane hidden clears the
                // slide-text flag before switching.
                viewState.updateSlideText(false);
            }
        } else {
            if (!isRestorePaneShown()) {
                viewState.updateSlideText(true);
            }

            if (viewMode == sMode) {
                //현재 설정된 모드에서 똑같은 모드로 설정 요청이 온경우는 이전 보기 상탯값과 
                //현재 보기 상탯값을 변경 시키면 안된다. 따라서 return.
                return;
            }
        }

        // Slideshow mode gives the insert and delete actions their master texts, and every other
        // mode gives them their slide texts.
        if (sMode == MODE_SLIDESHOW) {
            this.updateSlideActionNames(true);
        } else {
            this.updateSlideActionNames(false);
        }

        //현재 view 상탯값을 이전 view 상탯값으로 설정
        this.previousViewMode = viewMode;
        // viewMode is set before switchView, so switchView and the methods it calls already see
        // the new mode and the previous one.
        this.viewMode = sMode;
        switchView(sMode);
    }
    
    /**
     * Switch to the given view.
     * @param mode The view to switch to.
     */
    private void switchView(int mode) {
        // The thumbnail creator is stopped first, so it is not left running while the visible view
        // changes.
        slideView.stopCreator();
        
        switch (mode) {
        case MODE_SLIDES:
            // Each mode sends its own event number to the page viewbars. updatePageViewbars also
            // maps that number to a selected action.
            updatePageViewbars(112);
            updateEditors(mode);
            updateMenuForView(mode);
            
            taskPane.setControlsEnabled(false);
            cardLayout.show(cardPanel, String.valueOf(MODE_SLIDES));
            // The restore pane reloads only when the previous mode was not the slideshow and the
            // restore panel is in its slides state.
            if (getPreviousViewMode() != MODE_SLIDESHOW && 
                    getPanelState() == RestorePanel.VIEW_SLIDES) {
                getRestorePane().reload(); 
            }
            
            normalViewPanel.focusEditor();
            break;
        case MODE_EDITOR:
            updatePageViewbars(113);
            updateEditors(mode);
            updateMenuForView(mode);
            
            taskPane.setControlsEnabled(false);
            cardLayout.show(cardPanel, String.valueOf(mode));
            editorPanel.refresh();
            break;
        // Only the page viewbars change here. The card, current editor and menus stay as they
        // were, but viewChanged still fires below.
        case MODE_OUTLINE: 
            updatePageViewbars(115);
            break;
        case MODE_NOTES:
            updatePageViewbars(31);
            updateEditors(mode);
            updateMenuForView(mode);
            
            taskPane.setControlsEnabled(false);
            cardLayout.show(cardPanel, String.valueOf(mode));
            noteViewPanel.getNoteHeight();
            break;  
        case MODE_SLIDESHOW:
            updatePageViewbars(114);
            updateEditors(mode);
            updateMenuForView(mode);
            
            taskPane.setControlsEnabled(false);
            // The slideshow reuses the slides card and its editor. setCurrentEditor treats a move
            // between these two modes as a change, even with the same editor.
            cardLayout.show(cardPanel, String.valueOf(MODE_SLIDES));
            normalViewPanel.focusEditor();
            break;
        }
        
        // Runs after every switch, including MODE_OUTLINE.
        showContext.viewChanged();
    }
    
    /**
     * Applies state 4 when entering the slideshow and state 0 when leaving it for slides, editor
     * or notes. Any other change leaves the menus alone.
     */
    private void updateMenuForView(int mode){
        if (mode == MODE_SLIDESHOW) {
            normalViewPanel.applyState(4);
        } else if (previousViewMode == MODE_SLIDESHOW) {
            normalViewPanel.applyState(0);
        }
    }
    
    /**
     * Every registered view of the kind the mode needs is passed to setCurrentEditor, so if
     * several match, the last one in the list ends up current. If none match, the current editor
     * stays. Slides and slideshow want the edit view, the editor mode wants the presentation view,
     * and notes want the slide note view.
     */
    private void updateEditors(int mode){
        ShowViewPanel editor = null;
        for (int i = 0; i < editors.size(); i++) {
            editor = (ShowViewPanel) editors.get(i);

            if (mode == MODE_SLIDES || mode == MODE_SLIDESHOW) {
                if (editor.isEditView()) {
                    setCurrentEditor(editor);
                }
            } else if (mode == MODE_EDITOR) {
                if (editor.isPresentationView()) {
                    setCurrentEditor(editor);
                }
            } else if (mode == MODE_NOTES){
                if (editor.isSlideNoteView()) {
                    setCurrentEditor(editor);
                }
            }
            editor = null;
        }
    }
    
    public ShowViewPanel getCurrentEditor() {
        return currentEditor;
    }
    
    /**
     * Set the editor that is currently being used.
     * @param newEditor
     * @see #getCurrentEditor()
     */
    public void setCurrentEditor(ShowViewPanel newEditor) {
        // Because && binds tighter than ||, the test reads as (slides to slideshow) or (slideshow
        // to slides) or (a different editor). Example: going from slides to slideshow with the
        // same editor still re-runs activation.
        ShowViewPanel beforeView = currentEditor;
        if (((getPreviousViewMode() == MODE_SLIDES) &&
            (getViewMode() == MODE_SLIDESHOW)) || 
            (getPreviousViewMode() == MODE_SLIDESHOW) &&
            (getViewMode() == MODE_SLIDES) || currentEditor != newEditor ) { 
           
            currentEditor = newEditor;

            // The toolbar is reset before the loop, so the newly activated editor starts from a
            // clean toolbar.
            mainToolBar.reset();
            for (int i = 0; i < editors.size(); i++) {
                ShowViewPanel editor = (ShowViewPanel) editors.get(i);
                // The new editor gets focus and onActivate. The one before it gets onDeactivate,
                // unless it is the same view. Every other normal view finishes its in-place
                // editing.
                if (editor == currentEditor) {
                    editor.requestFocus();
                    editor.onActivate();
                } else {
                    if(editor == beforeView){
                        editor.onDeactivate();
                    }
                    
                    if (editor.isNormalView()) {
                        ((DrawingViewPanel) editor).finishEditing();
                    }
                }
            }
        }
    }
    /**
     * Sets the paste action from the current editor first, then enables a fixed set of actions and
     * all drawing actions.
     */
    public void enableActions() {
        this.updateSlideshowAction();

        showContext.setActionEnabled(17, true);
        showContext.setActionEnabled(18, true);
        showContext.setActionEnabled(20, true);

        showContext.setActionEnabled(21, true);
        showContext.setActionEnabled(22, true);
        showContext.setActionEnabled(43, true);
        showContext.setActionEnabled(23, true);

        showContext.setActionEnabled(34, true);
        showContext.setActionEnabled(36, true);
        showContext.setActionEnabled(30, true);
        
        showContext.setActionEnabled(62, true); 
        showContext.setActionEnabled(40, true);
        showContext.setActionEnabled(41, true);
        showContext.setActionEnabled(42, true);
        showContext.setActionEnabled(43, true);
        showContext.setActionEnabled(44, true);
        showContext.setActionEnabled(142, true);
        showContext.setActionEnabled(144, true);
        showContext.setActionEnabled(45, true);
        showContext.setActionEnabled(46, true);
        showContext.setActionEnabled(53, true);
        showContext.setActionEnabled(54, true);
        showContext.setActionEnabled(55, true);
        showContext.setActionEnabled(57, true);
        showContext.setActionEnabled(65, true);
        showContext.setActionEnabled(140, true);
        showContext.setActionEnabled(151, true);
        showContext.setActionEnabled(66, true);
        showContext.setActionEnabled(141, true);

        showContext.setActionEnabled(24, true);
        showContext.setActionEnabled(25, true);
        showContext.setActionEnabled(26, true);
        showContext.setActionEnabled(58, true);

        DrawingActions.setAllEnabled(showContext.getShowActionMap(), true);
        // undo and redo follow what the history holds
        showContext.setActionEnabled(15, undoManager.canUndo());
        showContext.setActionEnabled(16, undoManager.canRedo());
        
        // The status bar items are touched only when the status bar still exists.
        if(statusBar != null)
            statusBar.setItemsEnabled(true);
        
        // In web viewer mode action 143 is turned off last, so it overrides the enabling above.
        if (AppManager.isWebMode() && ((ShowApplet) showContext).isViewerMode()) {
            showContext.setActionEnabled(143, false);
        }
    }

    /**
     * Action 19 follows currentEditor.canPaste(), so a current editor must already be set.
     */
    public void updateSlideshowAction() {
        if (currentEditor.canPaste()) {
            showContext.setActionEnabled(19, true);
        } else {
            showContext.setActionEnabled(19, false);
        }
    }

    /**
     * Duplicates are allowed. The kind lookups return the first registered match, so the order of
     * calls here matters.
     */
    public void addEditor(ShowViewPanel ShowViewPanel) {
        editors.add(ShowViewPanel);
    }

    /**
     * LinkedList.remove drops only the first occurrence of the view.
     */
    public void removeEditor(ShowViewPanel ShowViewPanel) {
        editors.remove(ShowViewPanel);
    }
    
    public void setNormalViewIndex(int dividerLocation) {
        normalViewPanel.setTopDividerLocation(dividerLocation);
    }

    /** Shows the current view at the zoom, no longer fitted to the window. */
    public void setZoom(int zoom) {
        // The fit and pending-repaint flags are cleared before setScale, and the toolbar then
        // shows the same zoom. This requires a current editor.
        ShowViewPanel view = getCurrentEditor();
        if (view instanceof ShowEditor) ((ShowEditor) view).setFitToWindow(false);
        if (view instanceof NoteView) ((NoteView) view).setPendingRepaint(false);
        view.setScale(zoom);
        setToolBarMode(zoom);
    }

    /** Fits the view to the window from now on. */
    public void fitToWindow(ShowViewPanel view) {
        // For a note view the scale is recomputed from computeFitZoom at once. For a ShowEditor
        // only the fit flag is set here. The toolbar then reads its state from the view.
        if (view instanceof ShowEditor) ((ShowEditor) view).setFitToWindow(true);
        if (view instanceof NoteView) {
            ((NoteView) view).setPendingRepaint(true);
            view.setScale(((NoteView) view).computeFitZoom());
        }
        updateToolBarEditor(view);
    }

    /** The index of the slide shown in the editing view. */
    public int getCurrentViewIndex() {
        return selectionModel.getShapeIndex();
    }

    /** Shows the slide of the index in the editing view (makes it the current slide). */
    public void showView(Object source, int slideIndex) {
        selectionModel.removeShapeByIndex(source, slideIndex);
    }

    /** True while a text on the slide is edited in place. */
    public boolean isTextEditing() {
        return getActiveEditor() != null && getActiveEditor().getActiveTextView() != null;
    }

    /** Runs the task later on the event thread. */
    public void execute(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /**
     * Delegates to ShowCommands with this pane's presentation.
     */
    public void setSlideLayout(int layoutType) {
        ShowCommands.applySlideLayout(showContext, layoutType);
    }

    /**
     * Passes the divider location to the normal view panel's adjustWidths.
     */
    public void setNoteViewIndex(int dividerLocation) {
        normalViewPanel.adjustWidths(dividerLocation);
    }
    
    public int getNormalViewIndex() {
        return normalViewPanel.getTopDividerLocation();
    }
    
    /**
     * Passes the given mode straight to the normal view panel's applyRestoreMode.
     */
    public void setEditorIndex(int oldMode) {
        normalViewPanel.applyRestoreMode(oldMode);
    }

    /**
     * Showing and hiding both go through the same viewState flag that isRestorePaneShown reads.
     * setRestorePaneShown sets that flag without moving any divider.
     */
    public void setRestorePaneVisible(boolean bVisible) {
        // The flag is set before the divider moves, so anything reading isRestorePaneShown during
        // the move already sees the new state.
        viewState.setSlideRestored(bVisible);

        if (bVisible) {
            normalViewPanel.restoreDivider();
        } else {
            normalViewPanel.collapseTop();
        }
    }

    public void setRestorePaneShown(boolean bVisible) {
        viewState.setSlideRestored(bVisible);
    }

    public boolean isRestorePaneShown() {

        return viewState.getSlideRestored();
    }

    /**
     * The task pane action's selected state is the open flag. Once a width has been saved, asking
     * for the current state returns at once, while the very first call always runs.
     */
    public void setTaskPaneOpen(boolean open) {
        if (taskPaneWidthSaved && isActionEnabled(ShowActionConstant.ACTION_TASK_PANE) == open) {
            return;
        }
        
        if (open) {
            int dividerPos = 0;
            if (!taskPaneWidthSaved) {
                // The first default width is twice the task pane's minimum width. Example: a
                // minimum of 150 gives 300.
                taskPaneWidth = taskPane.getMinimumSize().width * 2;
                savedTaskPaneWidth = taskPaneWidth;
                taskPaneWidthSaved = true;
            }     
            
            taskPaneWidth = savedTaskPaneWidth;
            // The position is the pane width minus the task width and the current divider size.
            // Opening from hidden, that size is still 0. Example: width 1000 and task width 300
            // give 1000 - (300 + 0) = 700, and only then is the divider size restored.
            dividerPos = this.getSize().width - (taskPaneWidth + splitPane.getDividerSize());
            splitPane.setDividerLocation(dividerPos);
            splitPane.setDividerSize(dividerSize);
            
        } else {
            // The current width is saved so that the next open restores it. The divider then moves
            // to the right edge and is hidden.
            savedTaskPaneWidth = taskPane.getSize().width;
            taskPaneWidth = 0;
            splitPane.setDividerLocation(getWidth());
            splitPane.setDividerSize(0);
        }
        setActionState(ShowActionConstant.ACTION_TASK_PANE, open);
        // Focus returns to the current editor, so a current editor must exist.
        currentEditor.requestFocus();
    }
    
    /** The width kept for the task pane at the right. */
    static int getRightPanelWidth(DocumentViewPane pane) {
        return pane.taskPaneWidth;
    }

    /**
     * Only stores the width. Unlike layoutPanes, it does not move the divider.
     */
    static void setPaneWidth(DocumentViewPane pane, int width) {
        pane.taskPaneWidth = width;
    }

    /** Lays the task pane out at the given width. */
    static void layoutPanes(DocumentViewPane pane, int width) {
        // Stores the width and then re-places the divider through resizeTaskPane.
        pane.taskPaneWidth = width;
        pane.resizeTaskPane();
    }

    /** Records a new focus owner; the one before becomes the last focus owner. */
    static void setFocusOwner(DocumentViewPane pane, Component owner) {
        // The same owner twice in a row changes nothing. Example: A, then A, then B leaves
        // focusOwner as B and lastFocusOwner as A.
        if (owner != pane.focusOwner) {
            pane.lastFocusOwner = pane.focusOwner;
            pane.focusOwner = owner;
        }
    }

    public void showTaskPaneTab(int tabIndex) {
        // The pane is opened before the card is selected, so the chosen tab is visible.
        setTaskPaneOpen(true);
        taskPane.selectCard(tabIndex);
    }

    public int getTaskPaneWidth() {
        // Returns the task pane's selected card index.
        return taskPane.getSelectedCard();
    }

    private void resizeTaskPane() {
        // A 500-pixel minimum width for the card panel limits how far the split pane's divider can
        // be dragged toward the left.
        cardPanel.setMinimumSize(new Dimension(500, 0));

        // The divider is re-placed only while the task pane is open, so a resize keeps the task
        // pane's width and the views on the left take up the change. Example: growing to 1200 wide
        // with width 300 and divider size 5 puts the divider at 895.
        if (isActionEnabled(ShowActionConstant.ACTION_TASK_PANE)) {
            int dividerPos = this.getSize().width - (taskPaneWidth + splitPane.getDividerSize());
            splitPane.setDividerLocation(dividerPos);
        }

        // Storing the computed minimum as an explicit minimum fixes that value for later layout
        // calls.
        taskPane.setMinimumSize(taskPane.getMinimumSize());
    }

    public void componentResized(ComponentEvent e) {
        resizeTaskPane();
    }

    /**
     * Only resizing matters. Shown, hidden and moved events are ignored.
     */
    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void setSelectionModel(ShowDocument selectionModel) {
        // The new document is pushed to every registered view, so all of them show the same
        // document.
        this.selectionModel = selectionModel;
        for (int i = 0; i < editors.size(); i++) {
            ((ShowViewPanel)editors.get(i)).setDocument(this.selectionModel);
        }
    }

    public void updateSelection() {
        // Passes index -1 when the document has no slides and 0 otherwise. This is the same call
        // showView uses to make a slide current.
        if (selectionModel.getShapeCount() <= 0) {
            selectionModel.removeShapeByIndex(this, -1);
        } else {
            selectionModel.removeShapeByIndex(this, 0);
        }
    }

    public ShowDocument getSelectionModel() {
        return selectionModel;
    }

    public void setRestoring(boolean value) {
        restoring = value;
        // Setting the flag to true only records it. Clearing it refocuses the editor and makes the
        // restore pane sync its selection.
        if (!restoring) {
            normalViewPanel.focusEditor();
            getRestorePane().syncSelection();
        }
    }
    
    public boolean isRestoring() {
        return restoring;
    }

    public void addPageViewbar(JSPageViewbar pageViewbar) {
        this.pageViewbars.add(pageViewbar);
    }

    public void removePageViewbar(JSPageViewbar pageViewbar) {
        this.pageViewbars.remove(pageViewbar);
    }

    /**
     * Every viewbar gets the event number. Then 112 maps to 28, 113 to 29 and 114 to 32, and any
     * other number maps to -1. The result is passed to setActionSelected in all cases, including
     * -1.
     */
    public void updatePageViewbars(int eventID) {
        for(int i=0; i<this.pageViewbars.size(); i++){
            JSPageViewbar page = (JSPageViewbar) pageViewbars.get(i);
            page.setSelectedCommand(eventID);
        }
        
        int id = -1;
        switch(eventID) {
            case 112:
                id = 28;
                break;
            case 113:
                id = 29;
                break;
            case 114:
                id = 32;
                break;
            default:
                id = -1;
                break;
        }
        
        showContext.setActionSelected(id, true);
    }

    /**
     * Picks either the title master strings or the slide strings for action 41's name and
     * descriptions and for action 23's name. Only the menu names go through formatMenuText, and
     * only on Windows-like systems. The toolbar texts are used as read. The secondary toolbar is
     * then refreshed so it shows the new texts.
     */
    public void updateSlideActionNames(boolean bMasterView) {

        String redoName = null;

        String action = null;

        String tbstatus = null;
        String tbtext = null;

        if (bMasterView) {
            if (ShowCommon.isWindowsLike()) {
                redoName = showContext.formatMenuText(StringResources.getString("IDS_MENU_INSERT_NEWTITLEMASTER"));
                action = showContext.formatMenuText(StringResources.getString("IDS_MENU_EDIT_DELETETITLEMASTER"));
            } else {
                redoName = StringResources.getString("IDS_MENU_INSERT_NEWTITLEMASTER");
                action = StringResources.getString("IDS_MENU_EDIT_DELETETITLEMASTER");
            }
            tbstatus = StringResources.getString("IDS_TOOLBARSTATUS_NEWTITLEMASTER");
            tbtext = StringResources.getString("IDS_TOOLBAR_NEWTITLEMASTER");
        } else {
            if (ShowCommon.isWindowsLike()) {
                redoName = showContext.formatMenuText(StringResources.getString("IDS_MENU_INSERT_NEWSLIDE"));
                action = showContext.formatMenuText(StringResources.getString("IDS_MENU_EDIT_DELETESLIDE"));
            } else {
                redoName = StringResources.getString("IDS_MENU_INSERT_NEWSLIDE");
                action = StringResources.getString("IDS_MENU_EDIT_DELETESLIDE");
            }
            tbstatus = StringResources.getString("IDS_TOOLBARSTATUS_NEWSLIDE");
            tbtext = StringResources.getString("IDS_TOOLBAR_NEWSLIDE");
        }

        Action act = showContext.getAction(41);

        act.putValue(Action.NAME, redoName);
        act.putValue(Action.LONG_DESCRIPTION, tbstatus);
        act.putValue(Action.SHORT_DESCRIPTION, tbtext);

        act = showContext.getAction(23);
        act.putValue(Action.NAME, action);

        secondaryToolBar.refresh();
    }

    /**
     * Keeps the action's selected state and the matching toolbar toggle in step.
     */
    public void setActionState(int actionIndex, boolean bValue) {
        showContext.setActionSelected(actionIndex, bValue);
        updateToolBarState(actionIndex, bValue);
    }
    
    public boolean isActionEnabled(int actionIndex) {
        // Reports the action's selected state through isActionSelected.
        return showContext.isActionSelected(actionIndex);
    }

    private void updateToolBarState(int id, boolean state) {

        // The toggle is written only when its state differs, so an unchanged state triggers no
        // update.
        if (state != secondaryToolBar.isToggleSelected(id)) {
            secondaryToolBar.setToggleState(id, state);
        }
    }

    /**
     * Puts the font name into the secondary toolbar.
     */
    public void setToolBarText(String font) {
        secondaryToolBar.setFontName(font);
    }

    public void setToolBarTextSecondary(String size) {
        // Adds the size to the secondary toolbar's font sizes.
        secondaryToolBar.addFontSize(size);
    }

    public void showSecondaryToolBar() {
        secondaryToolBar.selectFontName();
    }

    public void hideSecondaryToolBar() {
        secondaryToolBar.selectFontSize();
    }

    public boolean allShapesMatch(Vector objectList) {
        // A null or empty list gives false. Otherwise the result is true only if every shape's
        // timing record has flag bit four. Example: with three shapes, a miss on the second
        // returns false after two checks.
        if (objectList == null || objectList.size() == 0) {
            return false;
        }
        boolean match = true;
        for (int i = 0, n = objectList.size(); i < n; ++i) {
            if (!((SlideShapeBase) objectList.get(i)).getTimingRecord().hasFlagBitFour()) {
                match = false;
                break;
            }
        }
        return match;
    }
    
    public void setEditorEnabled(boolean value){
        // Delegates to the first handout-kind view, so such a view must be registered.
        this.getTaskPaneView().setShowCheckBoxSelected(value);
    }

    // Undo, Redo
    // ///////////////////////////////////////////////////////////////////////////////
    public void undo() {
        DrawingViewPanel drawingSupport = null;

        // Both the restore pane and the editor pane finish any in-place edit before the undo, so
        // the pending edit lands in the history first. Both views must be registered.
        drawingSupport = getRestorePane();

        DrawingViewPanel sideSupport = null;
        sideSupport = getEditorPane();

        drawingSupport.finishEditing();
        sideSupport.finishEditing();

        try {
            // A CannotUndoException is logged and not rethrown, so an undo with nothing to undo
            // only writes a log entry.
            undoManager.undo();
        } catch (CannotUndoException ex) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), "can not UNDO");
            ShowCommon.logException(ex);
        }
    }

    public void redo() {
        DrawingViewPanel drawingSupport = null;

        drawingSupport = getRestorePane();

        DrawingViewPanel sideSupport = null;
        sideSupport = getEditorPane();

        // As in undo, pending in-place edits are finished first. A CannotRedoException is only
        // logged.
        drawingSupport.finishEditing();
        sideSupport.finishEditing();

        try {
            undoManager.redo();
        } catch (CannotRedoException ex) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), "can not REDO");
            ShowCommon.logException(ex);
        }
    }

    public void discardAllEdits() {
        undoManager.discardAllEdits();
    }

    /**
     * TF shape을 붙인다.
     * 
     * @param trans
     *            TFShapeContainer
     */
    public void paste(SlideTransferable trans) {

        // Places the transferable on the clipboard with no owner, then refreshes the paste action.
        // A missing helper returns silently, and other failures are only logged.
        ClipboardHelper helper = getClipboardHelper();
        if (helper == null)
            return;
        
        try {
            helper.setContents(trans, null);

            this.updateSlideshowAction();
        } catch (Exception ex) {
            ShowCommon.logException(ex);
        }
    }

    public Transferable pasteTransferable() {
        // Reads the clipboard's current contents through the same helper that paste writes to.
        return getClipboardHelper().getContents(null);
    }

    /** Transferable에서 dataType에 맞는 데이터를 가져온다. */
    public Object readData(Transferable trans, int dataType) {
        // Returns null when the flavor is unsupported or reading fails. dataType indexes
        // SlideTransferable.flavors, and an index out of range throws inside the try, so that also
        // yields null.
        Object retVal = null;
        try {
            if (trans.isDataFlavorSupported(SlideTransferable.flavors[dataType])) {
                retVal = trans.getTransferData(SlideTransferable.flavors[dataType]);
            }
        } catch (Throwable ex) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), "주어진 Transferable에 주어진 dataType에 맞는 Data가 없음");
            ShowCommon.logException(ex);
        }
        return retVal;
    }

    /** Transferable에서 flavor에 맞는 데이터를 가져온다. */
    public Object readData(Transferable trans, DataFlavor flavor) {
        // Same as the dataType form, but with the flavor given directly.
        Object retVal = null;
        try {
            if (trans.isDataFlavorSupported(flavor)) {
                retVal = trans.getTransferData(flavor);
            }
        } catch (Throwable ex) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), "주어진 Transferable에 주어진 Flavor에 맞는 Data가 없음");
            ShowCommon.logException(ex);
        }
        return retVal;
    }

    public ClipboardHelper getClipboardHelper() {
        return ScreenUtils.getClipboardHelper();
    }

    public void insertShapes(Vector shapes, int index) {
        // Each shape is copied, so the originals are left as they are. The first copy goes at
        // index and each later one at the next index. Example: three shapes at index 4 land at 4,
        // 5 and 6.
        SlideShapeBase cur_obj = getCurrentObject();
        SlideEdit SlideEdit = new SlideEdit(getShowContext(), cur_obj, null, null);

        SlideShapeBase object = null;
        LinkedList<SlideShapeBase> slist = new LinkedList<SlideShapeBase>();

        for (int i = 0; i < shapes.size(); i++) {
            object = ((SlideShapeBase) shapes.elementAt(i)).copyShape();

            if (i != 0)
                index++;

            // Each copy is tied to this document, gets fresh ids, and has every shape in its shape
            // list attached to the document's drawing state before it is inserted.
            object.setSlide(this.selectionModel);
            object.rebuildIds();
            IShapeList shapelist = object.getShapeList();

            for (int j = 0; j < shapelist.size(); j++) {
                DrawingUtil.attachToDrawing(shapelist.get(j), this.selectionModel.getDrawingState());
            }

            DocumentChecker.insert(this.showContext, object, index);
            // Every insertion adds its own edit to the group, so one undo step covers the whole
            // batch.
            SlideEdit.addEdit(new ShapeRemoveEdit(this.getShowContext(), object, index));

            slist.add(object);
        }
        // The group is closed before posting. After holds the last copy and slides holds all
        // copies. With an empty vector, object stays null when it is passed on.
        SlideEdit.end();
        SlideEdit.setAfter(object);
        SlideEdit.setSlides(slist);

        postUndo(SlideEdit);
        
        // 마지막(top) object만 select한다.
        this.selectionModel.removeFromList(this, object);
        // A normal view selects all copies as shapes. A slide view selects them as outline items.
        if (getCurrentEditor().isNormalView()) {
            ((SlideEditor) getCurrentEditor()).selectShapes(slist);
        } else if (getCurrentEditor().isSlideView()) {
            ((OutlinePane) getCurrentEditor()).selectItems(slist);
        }
    }

    public void pasteData(Transferable trans) {
        // Delegates to the active edit view, which must be registered.
        this.getActiveEditor().pasteData(trans);
    }

    // ////////////////////////////////////////////////////////////////////////////////////
    public void removeShapes(LinkedList shapes) {
        // An empty list is a no-op, so no empty compound edit is posted.
        if (shapes.size() == 0) {
        	return;
        }

        int beforeObjectI = -2;
        int afterObjectI = -1;
        SlideShapeBase afterObject = null;
        // In presentation view, the index just before the first removed shape is kept for
        // reselection. Example: a first shape at 3 gives 2, and at 0 gives -1. Other views leave
        // it at -2 and never read it.
        if (this.getCurrentEditor().isPresentationView()) {
            SlideShapeBase firstShape = (SlideShapeBase) shapes.get(0);
            int firstI = this.selectionModel.indexOf(firstShape);
            beforeObjectI = firstI - 1;
        }

        //remove 기능을 실행시켰을 때 지우고 난 다음 영역을 결정
        SlideShapeBase lastShape = (SlideShapeBase) shapes.get(shapes.size() - 1);
        // The follow-up index is one past the last removed shape, clamped to the last valid index
        // of the master list in full screen or of the slide list otherwise. Example: with 5
        // slides, removing index 4 gives 5, which clamps to 4.
        int lastI = this.selectionModel.indexOf(lastShape);
        if (isFullScreen()){
            afterObjectI = lastI + 1;
            if( afterObjectI > this.selectionModel.getMasterCount() -1 ){
                afterObjectI = this.selectionModel.getMasterCount()-1;
            }
             
            afterObject = (SlideShapeBase) this.selectionModel.getMasterList().get(afterObjectI);
        } else {
            afterObjectI = lastI + 1;
            
            if( afterObjectI > this.selectionModel.getShapeCount() -1 ){
                afterObjectI = this.selectionModel.getShapeCount()-1;
            }
            
            afterObject = selectionModel.getShape(afterObjectI);
        }
        
        // A follow-up shape that is itself being removed cannot be selected afterward, so it is
        // dropped. In the clamp example above, index 4 ends up here.
        if(shapes.contains(afterObject)){
            afterObject =  null;
        }
       
        SlideShapeBase current;
        
        current = getCurrentObject();
        SlideOrderEdit removeEdit = new SlideOrderEdit(getShowContext(), current, afterObject, shapes);
        
        SlideShapeBase object = null;
        ShapeInsertEdit edit = null;

        // The loop also stops once the document has no shapes left. Each removal adds its own edit
        // to the group.
        for (int i = 0; i < shapes.size() && selectionModel.getShapeCount() != 0; i++) {
            object = (SlideShapeBase) shapes.get(i);
            edit = new ShapeInsertEdit(getViewMode(), currentEditor, object);
            this.selectionModel.removeShape(object);

            removeEdit.addEdit(edit);

            object = null;
        }

        // With no surviving neighbour, the last item in the current slide or master list is used.
        // An empty list leaves it null.
        if (afterObject == null) {
            int Idx = this.getSlideList().size() - 1;
            if(Idx != -1){
                afterObject = (SlideShapeBase)this.getSlideList().get(Idx);
            }
        }
        removeEdit.setAfter(afterObject);
        
        removeEdit.end();
        this.postUndo(removeEdit);
        
        // Presentation view reselects by index. Other views make the follow-up shape current
        // through removeFromList.
        if (getCurrentEditor().isPresentationView()) {
            ((SlideEditor) getCurrentEditor()).selectIndex(beforeObjectI);
        } else {
            this.selectionModel.removeFromList(this, afterObject);
        }
    }
    
    public boolean moveShapes(Vector shapes, int dropTarget) {
        boolean retVal = true;
        
        // Null or empty input returns false without touching the document.
        if (shapes == null || shapes.size() == 0) {
            return false;
        }
        
        try {
            SlideShapeBase current = getCurrentObject();
            SlideListEdit moveEdit = new SlideListEdit(getShowContext(), current, new LinkedList(shapes));

            SlideShapeBase object = null;
            ShapeMoveEdit edit = null;
            int oldI = -1;
            
            // From the second shape on, the target moves up by one only when the shape's current
            // index is above it. Example: target 2 with shapes at 5 and 6 moves the first to 2. If
            // indexOf then reports 6 for the second, 6 > 2, so it goes to 3.
            int newI = dropTarget;
            for (int i = 0; i < shapes.size(); i++) {
                object = (SlideShapeBase) shapes.get(i);
                oldI = this.selectionModel.indexOf(object);
                if((i!=0) && (oldI > newI) )
                    newI++;
                this.selectionModel.moveShape(object, newI);
                edit = new ShapeMoveEdit(getViewMode(), currentEditor, object, oldI, newI);
                
                moveEdit.addEdit(edit);
                
                edit = null;
                object = null;
            }
            // The group is closed and posted only when every move succeeds. On an exception the
            // failure is logged, false is returned and no undo step is posted.
            moveEdit.end();
            postUndo(moveEdit);
            
            // The object that was current before the move becomes current again, and a normal view
            // reselects the moved shapes.
            this.selectionModel.removeFromList(this, current);
            if (getCurrentEditor().isNormalView()) {
                ((SlideEditor) getCurrentEditor()).selectShapes(new LinkedList(shapes));
            }
            
            current = null;

        } catch (Exception ex) {
            retVal = false;
            ShowCommon.debugLog(ShowCommon.getCallerName(), "MOVE FAIL");
            ShowCommon.logException(ex);
        }
        return retVal;
    }

    public void changeLevel(int level) {
        // A level of -1 returns at once, and so does an empty selection.
        if (level == -1) {
        	return;
        }

        ShowViewPanel view = this.getCurrentEditor();
        LinkedList list = this.getSelectedObjects();

        if (list.size() == 0) {
        	return;
        }

        SlideShapeBase object = null;
        ShapeOrderEdit orderEdit = null;

        ShowCompoundEdit edit = new ShowCompoundEdit(getViewMode(), view);
        for(int i=0; i<list.size(); i++){
            object = (SlideShapeBase) list.get(i);
            
            // The old order is read before the flags change, so the edit can record the change
            // from old to new.
            int order = object.getRecordInstance();
            
            // The global active flag is raised only around each setShapeFlags call.
            ShowCommon.setActiveFlag(true);
            this.selectionModel.setShapeFlags(object, level);
            ShowCommon.setActiveFlag(false);

            orderEdit= new ShapeOrderEdit(getViewMode(), view, object, order, level);
            edit.addEdit(orderEdit);

            orderEdit = null;
            object = null;
        }
        
        // The group must be ended here, because postUndo rejects compound edits that cannot undo
        // yet.
        edit.end();
        this.postUndo(edit);
    }
    
    // print /////////////////////////////////////////////////////////////
    public void printPages(int printMode, PrintService service,
            PrintRequestAttributeSet attributeSet, int[] pageList, boolean paused,
            HeaderFooter service2, int nPrintCount, boolean whiteBlack,
            boolean bPrintToFile) {

        // Forwards every argument unchanged to the print manager.
        printer.printPages(printMode, service, attributeSet, pageList, paused, service2,
                nPrintCount, whiteBlack, bPrintToFile);
    }

    public void setPrintProperties(HashMap args) {
        printer.setProperties(args);
    }

    public void setPrintMode(boolean withDialog) {

        // The flag is passed to printDefault unchanged.
        printer.printDefault(withDialog);
    }

    public void printDocument(){

        // Without a default print service, Mac-like systems show the print dialog with the slide
        // count plus one and apply the properties it returns. Example: 4 slides pass 5. Other
        // systems show an error dialog.
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        
        if (service != null){
            // With a default print service, Windows-like systems print through
            // printDefault(false). Other systems print every slide on A4 as one collated copy with
            // page numbers. Example: 4 slides gives pages {0, 1, 2, 3}.
            if (ShowCommon.isWindowsLike()) {
                setPrintMode(false);
            } else {
                PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();
                attributeSet.add(MediaSizeName.ISO_A4);
                int[] pagelist = new int[selectionModel.getShapeCount()];
                
                for (int i = 0; i<pagelist.length; i++){
                    pagelist[i] = i;
                }

                // The positional arguments set paused to true, no header or footer, a count of 1,
                // whiteBlack to true and no printing to a file.
                printPages( PrintManager.DEFAULT_MODE, service, attributeSet,
                        pagelist, true, null, 1, true, false);
            }
        } else if (ShowCommon.isMacLike()) {
            setPrintProperties(PrintDialog.showDialog(
                    DialogOwner.get(), selectionModel.getShapeCount() + 1));

        } else {
            ShowCommon.showChoiceDialog( (Component)showContext, ShowCommon.getApplicationTitle(),  FilterResources.getString("IDS_DLG_PRINT_SERVICE_ERROR"),
                    2, -1);
        }
    }
    
    public boolean isPrintable(String flavors, String imageReaders) {
        // The check is left entirely to the print manager.
        return printer.isPrintable(flavors, imageReaders);
    }

    public boolean isPrintableAlt(String flavors, String imageReaders) {
        // Runs the same print manager check as isPrintable.
        return printer.isPrintable(flavors, imageReaders);
    }

    public LinkedList getSelectedObjects() {
        // user action에 의해서 변경되어할 objectList값들을 포함하고 있음.
        LinkedList retList = new LinkedList();

        // Normal View에서의 Shape Selection Object들
        ShowViewPanel view = getCurrentEditor();

        // For a normal view, the list stays empty when endEdit() returns 1 and otherwise holds the
        // view's selected shapes. A slide view contributes its outline item objects. Any other
        // view, or none, gives just the current slide or master, or an empty list when there is
        // none.
        if (view != null && view.isNormalView()) {
            if(((DrawingViewPanel)view).endEdit() != 1)
                retList.addAll(((DrawingViewPanel)view).getSelectedShapes());
        } else if (view != null && view.isSlideView()) {
            retList.addAll(((OutlinePane)view).getItemObjects());
        } else {
            // 자기자신
            SlideShapeBase shape = getCurrentObject();
            if (shape != null)
                retList.add(shape);
        }

        return retList;
    }

    // 지금 현재 액티브 되어있는 Master or Slide를 리턴한다.
    public SlideShapeBase getCurrentObject() {
        // In full screen this is the document's getLastMaster result, and otherwise its
        // getLastShape result.
        SlideShapeBase shape = null;
        if (isFullScreen()) {
            shape = selectionModel.getLastMaster();
        } else {
            shape = selectionModel.getLastShape();
        }
        
        return shape;
    }

    public ArrayList getSlideList(){
        // Returns null once disposed. Otherwise it gives the master list in full screen and the
        // slide list in the other modes.
        if(selectionModel == null)
            return null;
        
       return isFullScreen() ? selectionModel.getMasterList() : selectionModel.getShapeList();
    }
    
    // Getters ////////////////////////////////////////////////////////////////
    public Presentation getShowContext() {
        return showContext;
    }

    public StandardToolbar getMainToolBar() {
        return mainToolBar;
    }

    public TextFormatToolbar getSecondaryToolBar() {
        return secondaryToolBar;
    }

    public ColorChooserFactory getStatusBar() {
        return statusBar;
    }

    public EditView getActiveEditor() {
        // Returns the first registered edit-kind view, or null when none is registered.
        EditView editor = null;
        for (int i = 0; i < editors.size(); i++) {
            if (((ShowViewPanel) editors.get(i)).isEditView()) {
                editor = (EditView) editors.get(i);
                break;
            }
        }
        return editor;
    }
    
    public SlideSorterPane getRestorePane() {
        // Same lookup as getActiveEditor, but for the outline-kind view cast to SlideSorterPane.
        SlideSorterPane restorePane = null;
        for (int i = 0; i < editors.size(); i++) {
            if (((ShowViewPanel) editors.get(i)).isOutlineView()) {
                restorePane = (SlideSorterPane) editors.get(i);
                break;
            }
        }
        return restorePane;
    }

    /** True once dispose() has let go of the document. */
    public boolean isDisposed() {
        return selectionModel == null;
    }

    public ZoomMode getZoomMode() {
        return restoreZoomMode;
    }

    public void setZoomMode(ZoomMode mode) {
        restoreZoomMode = mode;
    }

    /** After a paste, the paste action follows whether the clipboard still holds data. */
    public void finishPaste(ClipboardHelper helper) {
        showContext.setActionEnabled(19, helper != null && helper.isFlavorAvailable());
    }

    public SlideEditor getEditorPane() {
        // Same lookup, but for the presentation-kind view cast to SlideEditor.
        SlideEditor editor = null;
        for (int i = 0; i < editors.size(); i++) {
            if (((ShowViewPanel) editors.get(i)).isPresentationView()) {
                editor = (SlideEditor) editors.get(i);
                break;
            }
        }
        return editor;
    }
    
    public LayoutTaskPane getTaskPaneView() {
        // Same lookup, but for the handout-kind view cast to LayoutTaskPane.
        LayoutTaskPane taskPaneView = null;
        for (int i = 0; i < editors.size(); i++) {
            if (((ShowViewPanel) editors.get(i)).isHandoutView()) {
                taskPaneView = (LayoutTaskPane) editors.get(i);
                break;
            }
        }
        return taskPaneView;
    }
    
    public LinkedList getEditors() {
        // Hands out the list field itself, so changes a caller makes show up here.
        return this.editors;
    }

    public Component getFirstFocusOwner() {
        return focusOwner;
    }

    public Component getLastFocusOwner() {
        return lastFocusOwner;
    }

    public ShowUndoManager getUndoManager() {
        return undoManager;
    }
    
    public SlideImageCache getSlideView() {
        return slideView;
    }

    public UndoHandler getDrawingUndoHandler() {
        return drawingUndoHandler;
    }
    
    public UpdateLock getUpdateLock() {
        return textEditor;
    }

    public ShowUndoHolder getDrawingState() {
        return drawingState;
    }
    
    //SlideShow Object 전달될 Variable
    SlideShowFrame slideshow = null;
    public void setSlideshow(SlideShowFrame box) {
        slideshow = box;
    }
    
    public void playSlideshowIfActive(){
        // Refreshes only when SlideShowFrame reports full-screen mode and a frame has been set.
        if (SlideShowFrame.isFullScreenMode() && slideshow != null) {
            slideshow.refreshView(true);
        }
    }

    public TFPopupMenu getMenu(int type, JComponent jcompo){
        // Delegates to the menu factory built in initToolbarFactory.
        return toolbarFactory.createMenu(type, jcompo);
    }
    
    public void postUndo(com.tf.show.undo.ShowUndoState undo) {
        // A compound edit that cannot undo yet, because end was not called, is rejected with an
        // IllegalStateException. Anything else is cast to UndoableEdit and reaches undoManager
        // through undoSupport.
        if (undo instanceof ShowCompoundEdit) {
            if (!((ShowCompoundEdit) undo). canUndo()) {
                throw new IllegalStateException("Can't add SCompoundEidt : should call end");
            }
        }
        undoSupport.postEdit((UndoableEdit) undo);
    }
}
