/*
 * Task pane that shows slide layouts as a gallery and applies the one the user picks. The
 * constructor stacks a title label, the gallery and a show check box; createGallery adds one icon
 * set and tooltip per entry of layoutIndices, so gallery cell i stands for layout type
 * layoutIndices[i]. A press on a cell reaches selectionChanged, which turns the cell index into a
 * layout type and applies it through ShowCommands or the editor, depending on the view mode. Shape
 * events go the other way: onChanged reads the layout of the selected slides, maps it to a cell
 * with toGalleryIndex and sets it with setSelectedIndex, which notifies no listener.
 */
package com.tf.show.ui.taskpane;

import com.tf.show.text.event.SelectionEvent;
import com.tf.show.text.event.SelectionListener;
import com.tf.show.common.StringResources;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import com.tf.common.swing.IconLoader;
import com.tf.show.ShowCommands;
import com.tf.show.common.ChangeListener2;
import com.tf.show.common.ShapeEvent;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

/** 
 * The class is UI design of layout task pane.
 */
public class LayoutTaskPane extends ShowViewPanel implements 
    PaneStyle, 
    ChangeListener2,
    SelectionListener{
    
    /**
     * Layout type values; they are stored in layoutIndices and compared with a slide's record
     * instance.
     */
    public static final int LAYOUT_TITLE_SLIDE = 0;
    public static final int LAYOUT_TITLE_ONLY = 1;
    public static final int LAYOUT_TITLE_TEXT = 2;
    public static final int LAYOUT_TWO_COLUMN_TEXT = 3;
    public static final int LAYOUT_VERTICAL_TEXT = 4;
    public static final int LAYOUT_VERTICAL_TITLE_TEXT = 5;
    public static final int LAYOUT_BLANK = 6;
    public static final int LAYOUT_CLIPART_VERTICAL_TEXT = 7;
    public static final int LAYOUT_TEXT_CLIPART = 8;
    public static final int LAYOUT_CLIPART_TEXT = 9;
    public static final int LAYOUT_TABLE = 10;
    
    /**
     * Not in layoutIndices and without a tooltip or icon case, so toGalleryIndex maps them to -1
     * and the gallery shows no selection.
     */
    public static final int LAYOUT_SPECIAL_100 = 100;
    public static final int LAYOUT_SPECIAL_101 = 101;

    /**
     * Maps a gallery cell index to a layout type; it has 8 of the 11 types, so types 4, 5 and 7
     * have no cell. Cell 4 is LAYOUT_BLANK (6).
     */
    public int[] layoutIndices = { 
           LAYOUT_TITLE_SLIDE,
           LAYOUT_TITLE_ONLY,
           LAYOUT_TITLE_TEXT,
           LAYOUT_TWO_COLUMN_TEXT,
           LAYOUT_BLANK,
           LAYOUT_TEXT_CLIPART,
           LAYOUT_CLIPART_TEXT,
           LAYOUT_TABLE           
    };

    private JCheckBox showCheckBox;
    private JPanel galleryHolder;
    private LayoutGallery gallery;

    private Dimension thumbnailSize = new Dimension(72, 54);
    /**
     * Layout type of the current slide selection, or -1 when there is none or when selected slides
     * differ.
     */
    private int selectedLayout = -1;
    private ColorSchemeItemAction applySelectedAction;
    private ColorSchemeItemAction reapplyAction;
    /**
     * Entry 0 and entry 1 name applySelectedAction and reapplyAction; entry 2 names the action
     * that createGallery adds without a field.
     */
    private String actionNames[] = {
            StringResources.getString("IDS_TASK_LAYOUT_ACTION_APPLYSELECTED"),
            StringResources.getString("IDS_TASK_LAYOUT_ACTION_REAPPLY"), 
            StringResources.getString("IDS_TASK_LAYOUT_ACTION_INSERTNEWSLIDE")
    };

    public LayoutTaskPane(DocumentViewPane docPane) {
        super(docPane);
        setBackground(BACKGROUND_COLOR);
        // register this pane with the document view
        docPane.addEditor(this);

        // Turns on Swing tooltip handling for this pane.
        ToolTipManager.sharedInstance().registerComponent(this);

        setLayout(new BorderLayout());

        // top panel containing the title
        JPanel headerPanel = new JPanel();
        headerPanel.setBackground(getBackground());
        headerPanel.setOpaque(false);
        headerPanel.setLayout(new BorderLayout());

        JPanel labelHolder = new JPanel();
        // The negative bottom inset lets the label reach 3 pixels past its holder's bottom edge.
        labelHolder.setBorder(BorderFactory.createEmptyBorder(0, 2, -3, 0));
        labelHolder.setOpaque(false);
        headerPanel.add(labelHolder, BorderLayout.WEST);

        JLabel label = new JLabel(StringResources.getString("IDS_TASK_LAYOUT_LABEL_APPLYSLIDE"));
        label.setFont(LABEL_FONT);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setBackground(getBackground());
        label.setOpaque(true);
        labelHolder.add(label);

        // bottom panel containing the check box
        JPanel footerPanel = new JPanel();
        footerPanel.setBackground(getBackground());
        footerPanel.setOpaque(false);
        footerPanel.setLayout(new BorderLayout());

        JPanel checkBoxHolder = new JPanel();
        checkBoxHolder.setOpaque(false);
        checkBoxHolder.setBorder(BorderFactory.createEmptyBorder(-3, -3, -3, 0));
        footerPanel.add(checkBoxHolder, BorderLayout.WEST);

        showCheckBox = new JCheckBox(StringResources.getString("IDS_TASK_LAYOUT_CHECKBOX_SHOW"));
        // Starts from the document settings so the check box matches the current slide-layout
        // visibility.
        showCheckBox.setSelected(docPane.getShowContext().getSettings().isSlideLayoutVisible());
        showCheckBox.addItemListener(new CheckBoxToggleListener(this, docPane));
        checkBoxHolder.add(showCheckBox);
        showCheckBox.setBackground(getBackground());
        showCheckBox.setOpaque(true);
        

        // center panel containing the gallery
        JPanel galleryWrapper = new JPanel();
        galleryWrapper.setOpaque(false);
        galleryWrapper.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        galleryWrapper.setLayout(new BorderLayout());

        galleryHolder = new JPanel();
        galleryHolder.setLayout(new BorderLayout());

        // The gallery is built with captions enabled, and this pane listens to it for user picks.
        gallery = createGallery();
        gallery.addSelectionListener(this);
        galleryHolder.add(gallery, BorderLayout.CENTER);

        galleryWrapper.add(galleryHolder);
        add(headerPanel, BorderLayout.NORTH);
        add(galleryWrapper, BorderLayout.CENTER);
        add(footerPanel, BorderLayout.SOUTH);

        // minimum width fits the gallery plus the wrapper insets
        Insets galleryWrapperInsets = galleryWrapper.getInsets();
        // Width covers the gallery's minimum plus the wrapper's 6-pixel side insets, 109 + 12 =
        // 121 with the default item; height is the gallery's minimum alone.
        setMinimumSize(new Dimension(gallery.getMinimumSize().width
                + galleryWrapperInsets.left + galleryWrapperInsets.right,
            gallery.getMinimumSize().height));
    }
    
    public boolean isHandoutView() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state already matches, so the gallery only sees real changes.
        if (super.isEnabled() == enabled)
            return;
        super.setEnabled(enabled);
        gallery.setEnabled(enabled);
    }
    
    public void setVisible(boolean flag){
        super.setVisible(flag);
        // LayoutGallery passes the flag on to its own panel.
        gallery.setVisible(flag);
    }

    /**
     * Sets the selection state of the show check box.
     */
    public void setShowCheckBoxSelected(boolean selected) {
        showCheckBox.setSelected(selected);
    }
    
    /**
     * Builds the gallery in layoutIndices order, so cell index, icon set and tooltip index all
     * line up.
     */
    private LayoutGallery createGallery() {
        // create the gallery
        LayoutGallery gallery = new LayoutGallery(true);

        // add icons to the gallery
        for (int i = 0; i < layoutIndices.length; i++) {
            // Each icon is loaded at the 72x54 thumbnail size, which matches the gallery's default
            // item size.
            gallery.addIcons(iconsFor(layoutIndices[i]));
        }

        for (int i = 0; i < layoutIndices.length; i++) {
            gallery.setTooltip(i, tooltipFor(layoutIndices[i]));
        }

        // create and add buttons
        applySelectedAction = new ColorSchemeItemAction(this, actionNames[0]);
        gallery.addAction(applySelectedAction);
        reapplyAction = new ColorSchemeItemAction(this, actionNames[1]);
        // Clears the gallery panel's actions right after applySelectedAction was added.
        gallery.clearActions();

        gallery.addAction(new ColorSchemeItemAction(this, actionNames[2]));
        // reapplyAction is added with hover false and is also the default action, so a press on a
        // hovered cell makes GalleryMouseHandler add it again with hover true.
        gallery.addAction(reapplyAction, false);

        // set the default action
        gallery.setDefaultAction(reapplyAction);

        return gallery;
    }

    private String tooltipFor(int layoutType) {
        // Types without a case, such as 100 and 101, keep this empty tooltip.
        String ret = "";
        switch(layoutType) {
        case LAYOUT_TITLE_SLIDE:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLESLIDE"); 
            break;
        case LAYOUT_TITLE_ONLY:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLEONLY");
            break;
        case LAYOUT_TITLE_TEXT:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_AND_TEXT"); 
            break;
        case LAYOUT_TWO_COLUMN_TEXT:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_AND_2COLUMNTEXT");
            break;
        case LAYOUT_VERTICAL_TEXT:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_AND_VERTICALTEXT"); 
            break;
        case LAYOUT_VERTICAL_TITLE_TEXT:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_VERTICALTITLE_AND_TEXT");
            break;
        case LAYOUT_BLANK:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_BLANK");
            break;
        case LAYOUT_CLIPART_VERTICAL_TEXT:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_CLIPART_AND_VERTICALTEXT");
            break;
        case LAYOUT_TEXT_CLIPART:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_TEXT_AND_CLIPART");
            break;
        case LAYOUT_CLIPART_TEXT:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_CLIPART_AND_TEXT");
            break;
        case LAYOUT_TABLE:
            ret = StringResources.getString("IDS_TASK_LAYOUT_TOOLTIP_TITLE_AND_TABLE");
            break;
        default:
            break;
        }
        
        return ret;
    }

    /**
     * Builds the resource path from a file name under com/tf/show/images/layout/ and loads the
     * icons at the thumbnail size.
     */
    private Icon[] iconsFor(int layoutType) {
        String name = "";
        switch(layoutType) {
        case LAYOUT_TITLE_SLIDE:
            name = "titleslide.png"; 
            break;
        case LAYOUT_TITLE_ONLY:
            name = "titleonly.png";
            break;
        case LAYOUT_TITLE_TEXT:
            name = "titletext.png"; 
            break;
        case LAYOUT_TWO_COLUMN_TEXT:
            name = "title2columntext.png";
            break;
        case LAYOUT_VERTICAL_TEXT:
            name = "titleverticaltext.png"; 
            break;
        case LAYOUT_VERTICAL_TITLE_TEXT:
            name = "verticaltitletext.png";
            break;
        case LAYOUT_BLANK:
            name = "blank.png";
            break;
        case LAYOUT_CLIPART_VERTICAL_TEXT:
            name = "titleclipartverticaltext.png";
            break;
        case LAYOUT_TEXT_CLIPART:
            name = "titletextclipart.png";
            break;
        case LAYOUT_CLIPART_TEXT:
            name = "titlecliparttext.png";
            break;
        case LAYOUT_TABLE:
            name = "titletable.png";
            break;
        default:
            break;
        }
        
        // Uses getClass() to locate the resource on the class path.
        return IconLoader.loadIcons("com/tf/show/images/layout/" + name, getClass(), thumbnailSize.width, thumbnailSize.height);
    }
    
    /**
     * Applies the given slide layout type.
     * 
     * @param slideLayoutType the slide layout type
     */
    private void applyLayout(int slideLayoutType){
        // In view mode 0 the layout goes through ShowCommands with the show context. In any
        // other mode it is set on the editor directly.
        if(editor.getViewMode() == 0){
            ShowCommands.applySlideLayout(editor.getShowContext(), slideLayoutType);
        }else{
            editor.setSlideLayout(slideLayoutType);
        }
    }
    
    /**
     * Changes the selected index to the index which can be mapped to the layout type directly.
     * 
     * @param index    the index of the gallery
     * @return the layout type
     */
    /** Static accessors for ColorSchemeItemAction. */
    static int resolveIndex(LayoutTaskPane pane, int index) {
        // Turns a gallery cell index into its layout type by delegating to toLayoutIndex.
        return pane.toLayoutIndex(index);
    }

    static String[] getActionNames(LayoutTaskPane pane) {
        // Returns the live array, not a copy.
        return pane.actionNames;
    }

    static void applyLayout(LayoutTaskPane pane, int slideLayoutType) {
        pane.applyLayout(slideLayoutType);
    }

    static DocumentViewPane getEditor(LayoutTaskPane pane) {
        return pane.editor;
    }

    /**
     * Keeps -1 as -1; any other index must lie in 0..7 or the array lookup throws
     * ArrayIndexOutOfBoundsException. Example: 5 gives LAYOUT_TEXT_CLIPART (8).
     */
    private int toLayoutIndex(int index) {
        if(index == -1) return -1;
        return layoutIndices[index];
    }
    
    /**
     * Changes the layout type to the index which can be mapped to the gallery index.
     * 
     * @param layoutIndex    the layout type
     * @return the index of the gallery
     */
    private int toGalleryIndex(int layoutIndex) {
        // Linear search over layoutIndices; a type with no cell, such as LAYOUT_VERTICAL_TEXT (4)
        // or -1, stays -1. Example: 8 gives 5.
        int retIndex = -1;
        
        for(int i = 0; i < layoutIndices.length; ++i) {
            if(layoutIndices[i] == layoutIndex) {
                retIndex = i;
                break;
            }
        }
        
        return retIndex;
    }
    
    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize() {
        // A fixed 10x10 preference leaves the real size to the parent layout.
        return new Dimension(10, 10);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void onActivate() {
        
    }

    /**
     * {@inheritDoc}
     */
    protected void onDeactivate() {
    }
    
    /**
     * {@inheritDoc}
     */
    protected void onReset() {
    }
    
    /**
     * {@inheritDoc}
     */
    public void updateActions() {
        // Delegates to the inherited refreshShapes.
        refreshShapes();
    }
    

    /**
     * {@inheritDoc}
     */
    public void onChanged(ShapeEvent se) {
        // Events during full-screen display are ignored, so the gallery keeps its last selection.
        if(editor.isFullScreen()){
            return;
        }
        
        switch(se.getType()){
            // Type 2 syncs the gallery with the editor's selected objects.
            case 2:
                LinkedList list = editor.getSelectedObjects();
                // With one selected object, the layout comes from the event's shape and not from
                // the list; a null shape leaves the gallery as it is.
                if(list.size() == 1){
                    SlideShapeBase slide = se.getShape();
                    if(slide != null){
                        selectedLayout = slide.getRecordInstance();
                        // update the index of layout gallery
                        int galleryIndex = toGalleryIndex(selectedLayout);
                        gallery.setSelectedIndex(galleryIndex);
                    }
                }else{
                    boolean mixedLayout = false;
                    int preValue = -1;
                    int curValue = -1;
                    // Compares each slide's record instance with the first; a null slide is logged
                    // and reuses the previous value. Example: layouts [2, 2, 6] stop at i = 2 as
                    // mixed, while [3, 3] keep preValue 3.
                    for(int i = 0; i < list.size(); i++){
                        SlideShapeBase slide = (SlideShapeBase)list.get(i);
                        if(slide == null){
                            ShowCommon.debugLog(ShowCommon.getCallerName(), "slide is null");
                        }else{
                            curValue = slide.getRecordInstance();
                        }
                        if(i == 0){
                            preValue = curValue;
                        }
                        if(curValue != preValue){
                            mixedLayout = true;
                            break;
                        }
                    }
                    
                    // Mixed layouts clear the gallery selection; an empty list runs no loop step,
                    // so preValue stays -1 and the selection is also cleared.
                    if(mixedLayout){
                        selectedLayout = -1;
                        // update the index of layout gallery
                        int galleryIndex = toGalleryIndex(selectedLayout);
                        gallery.setSelectedIndex(galleryIndex);
                    }else{
                        selectedLayout = preValue;
                        // update the index of layout gallery                        
                        int galleryIndex = toGalleryIndex(selectedLayout);
                        gallery.setSelectedIndex(galleryIndex);
                    }
                }
                break;
            // Type 5 takes the layout straight from the event's shape, which must not be null
            // here.
            case 5:
                selectedLayout = se.getShape().getRecordInstance();
                // update the index of layout gallery
                int galleryIndex = toGalleryIndex(selectedLayout);
                gallery.setSelectedIndex(galleryIndex);
                break;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public int getMinZoom() {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     */
    public int getMaxZoom() {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     */
    public int getZoomStep() {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     */
    public int getDefaultZoom() {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setScale(int scale) {
    }
    
    /**
     * {@inheritDoc}
     */
    public void clearDocument() {
        super.clearDocument();
        // After the document is cleared, the gallery shows no selection.
        selectedLayout = -1;
        int index = toGalleryIndex(selectedLayout);
        gallery.setSelectedIndex(index);
    }
    
    /**
     * {@inheritDoc}
     */
    public void copy() {
        
    }
    
    /**
     * {@inheritDoc}
     */
    public void paste(Transferable contents) {
    }
    
    /**
     * {@inheritDoc}
     */
    public void cut() {
    }
    
    public void cancelEdit() {
    }
    
    /**
     * {@inheritDoc}
     */
    public void deleteSelection() {
    }

    /**
     * {@inheritDoc}
     */
    public void selectAll() {
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean canPaste() {
        return false;
    }  

    /**
     * {@inheritDoc}
     */
    public void selectionChanged(SelectionEvent se) {
        // Runs only for user presses, since setSelectedIndex notifies no listener; the cell index
        // is turned into a layout type before it is applied.
        applyLayout(toLayoutIndex(se.getIndex()));
    }
}
