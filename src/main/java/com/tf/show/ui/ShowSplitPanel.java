/*
 * Lays out the editor area as nested split panes. A horizontal split has the restore pane on the
 * left and, on the right, a vertical split with the editor above a notes pane. The panel remembers
 * the left pane's width and the notes pane's height, so collapsing, view-mode switches and resizes
 * can bring them back. bottomDividerPos holds that notes height, and the vertical divider is
 * placed from it as the panel height minus the divider size minus that height. Package-private
 * accessors let the shared divider listener read and set these sizes, and componentResized
 * re-derives minimum widths after each resize.
 */
package com.tf.show.ui;

import com.tf.common.control.laf.TFTheme;
import com.tf.common.manager.AppManager;
import com.tf.show.ShowApplet;
import com.tf.show.common.ShowCommon;
import com.tf.show.editor.EditorPane;
import com.tf.show.ui.restorepane.RestorePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane that contains the editors.
 */
public class ShowSplitPanel extends JPanel implements ComponentListener {
    /**
     * Owning view; it supplies the context, the selection model and the restore-pane visibility
     * that this panel consults.
     */
    private DocumentViewPane app;

    // Components
    private DividerSplitPane topSplit;
    /**
     * Vertical split inside bottomPanel, with the editor on top and the notes pane below.
     */
    private DividerSplitPane bottomSplit;
    private RestorePanel restorePane;
    /**
     * Wraps bottomSplit so that the right side of the horizontal split has a minimum size to
     * enforce.
     */
    private JPanel bottomPanel;
    private NotePane statusPanel;
    private EditorPane editorPane;

    // Sizes and minimum sizes
    private int topDividerPos = 0;
    /**
     * Holds the notes pane's height in pixels, not a divider location; 0 means the notes pane is
     * collapsed.
     */
    private int bottomDividerPos;

    /**
     * Notes height that applyState keeps while view mode 4 hides the notes pane, restored when
     * mode 0 returns.
     */
    private int savedBottomDividerPos;
    /**
     * Notes height kept by collapseTop and the divider listener and restored by restoreDivider; it
     * is separate from savedBottomDividerPos.
     */
    private int savedBottomHeight;
    private Dimension topMinSize;
    private Dimension bottomMinSize;
    /**
     * Stays -1 until a height is first recorded; updateFromRestorePane reads it only when it is
     * not -1.
     */
    private int lastBottomHeight = -1;

    /**
     * Creates a new ShowSplitPanel.
     *
     * @param app Our parent app
     */
    public ShowSplitPanel(DocumentViewPane app) {
        this.app = app;
        setLayout(new BorderLayout());
        // Both splits take this panel as their owner, and one divider listener added below serves
        // both of them.
        topSplit = new DividerSplitPane(this, JSplitPane.HORIZONTAL_SPLIT);
        bottomSplit = new DividerSplitPane(this, JSplitPane.VERTICAL_SPLIT);

        ((BasicSplitPaneUI) topSplit.getUI()).getDivider().setBackground(TFTheme.getColor(2));
        ((BasicSplitPaneUI) topSplit.getUI()).getDivider().setCursor(
            ShowCommon.horizontalSplitCursor);
        ((BasicSplitPaneUI) bottomSplit.getUI()).getDivider().setBackground(TFTheme.getColor(2));
        ((BasicSplitPaneUI) bottomSplit.getUI()).getDivider().setCursor(
            ShowCommon.verticalSplitCursor);
        restorePane = new RestorePanel(app);
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        statusPanel = new NotePane(app);

        editorPane = new EditorPane(app);
        // The restore pane sits left of the editor area, so topDividerPos is in effect the restore
        // pane's width.
        topSplit.add(bottomPanel, JSplitPane.RIGHT);
        topSplit.add(restorePane, JSplitPane.LEFT);
        bottomPanel.add(bottomSplit, BorderLayout.CENTER);
        bottomSplit.add(editorPane);
        bottomSplit.add(statusPanel);

        // In an applet the height comes from the applet size; otherwise the reset would use this
        // panel's own height, which has not been laid out yet.
        if (AppManager.isApplet())
            this.resetDividerLocation();

        // Default split distances
        if (restorePane.getViewMode() == RestorePanel.VIEW_OUTLINE) {
            topDividerPos = 270;
        }
        else if (restorePane.getViewMode() == RestorePanel.VIEW_SLIDES) {
            topDividerPos = restorePane.mapSlideIndex(50);            
        }
        // View modes other than outline and slides leave the field at 0, so the left pane starts
        // collapsed.
        setTopDividerLocation(topDividerPos);
        // A zero minimum lets the left pane be dragged fully closed, while the editor side keeps
        // at least mapSlideIndex(100) in width and 150 in height.
        topMinSize = new Dimension(0,0);
        bottomMinSize = new Dimension(restorePane.mapSlideIndex(100), 150);

        restorePane.setMinimumSize(topMinSize);
        editorPane.setMinimumSize(bottomMinSize);
        bottomPanel.setMinimumSize(bottomMinSize);
        // A zero minimum lets the notes pane shrink to nothing.
        statusPanel.setMinimumSize(new Dimension(0, 0));

        // Add split events
        SplitDividerListener2 listener = new SplitDividerListener2(this);
        ((BasicSplitPaneUI) topSplit.getUI()).getDivider().addMouseListener(listener);
        ((BasicSplitPaneUI) topSplit.getUI()).getDivider().addMouseMotionListener(listener);

        ((BasicSplitPaneUI) bottomSplit.getUI()).getDivider().addMouseListener(listener);
        ((BasicSplitPaneUI) bottomSplit.getUI()).getDivider().addMouseMotionListener(listener);

        add(topSplit, BorderLayout.CENTER);
        addComponentListener(this);
    }

    /**
     * Sets the dividers to their default location.
     */
    public void resetDividerLocation() {
        int bottomHeight = 0;
        int bottomPos = 0;

        if (AppManager.isApplet()) {
            JApplet applet = ((ShowApplet) app.getShowContext()).getApplet();
            // Fallback used when the applet object is unavailable.
            int height = 600;
            if (applet != null) {
                height = (int)applet.getSize().getHeight();
            }
            // subtract 10% from the height of the applet
            bottomPos = (int)(height * 0.9);
            // Example: height 600 and divider size 5 give position 540 and a notes height of 600 -
            // 540 - 5 = 55.
            bottomHeight = height - bottomPos - bottomSplit.getDividerSize();
        }
        else {
            // Example: height 400 gives position 340 and, with a 5-pixel divider, a notes height
            // of 55.
            bottomPos = (int)(this.getBounds().height * 0.85);
            bottomHeight = this.getHeight() - bottomPos - bottomSplit.getDividerSize();
        }
        bottomSplit.setDividerLocation(bottomPos);
        setBottomHeight(bottomHeight);
    }

    /**
     * Changes the view mode of the split pane.
     *
     * @param viewMode The new view mode
     */
    public void applyState(int viewMode) {

        // Send the event to the other components
        propagateState(viewMode);

        restorePane.setToolbarVisible(viewMode);
        // Only modes 0 and 4 change the splits; any other value reaches only the child panes and
        // the toolbar.
        if (viewMode == 0) {
            if (!statusPanel.isVisible()) {
                // On return from mode 4, the notes height saved there is restored before the
                // divider is placed from it.
                setBottomHeight(savedBottomDividerPos);
            }
            bottomSplit.setDividerSize(DocumentViewPane.dividerSize);
            // Example: height 700, divider 5 and notes height 120 put the divider at 575.
            bottomSplit.setDividerLocation(this.getHeight()
                                           - DocumentViewPane.dividerSize - bottomDividerPos);
            statusPanel.setVisible(true);
        }
        else if (viewMode == 4) {
            // Saved before the height is zeroed, so a later switch to mode 0 can bring back the
            // same notes height.
            savedBottomDividerPos = bottomDividerPos;
            setBottomHeight(0);
            bottomSplit.setDividerSize(0);
            // With no divider and the location at full height, the editor takes the whole right
            // side.
            bottomSplit.setDividerLocation(this.getHeight());
            statusPanel.setVisible(false);
            restorePane.showSlides();
        }
    }

    /**
     * Passes the view mode on to the editor and the restore pane.
     *
     * @param viewMode The view mode to set
     */
    private void propagateState(int viewMode) {
        // The same mode value goes to the editor and, as a slide index, to the restore pane.
        int nodeState = viewMode;
        editorPane.applyViewMode(nodeState);
        restorePane.setSlideIndex(nodeState);
    }

    /**
     * Reopens what collapseTop closed. The left pane returns to its remembered width but never
     * narrower than mapSlideIndex(20) plus the divider size, so even a width remembered as 0
     * reopens visibly.
     */
    public void restoreDivider() {
        if (topSplit.getDividerLocation() == 0) {
            int minTopPos = restorePane.mapSlideIndex(20) + topSplit.getDividerSize();
            if (topDividerPos < minTopPos) topDividerPos = minTopPos;
            topSplit.setDividerLocation(topDividerPos);
        }
        // A notes height of 0 or less counts as collapsed; savedBottomHeight comes back and the
        // divider is placed from it.
        if (bottomDividerPos <= 0) {
            setBottomHeight(savedBottomHeight);
            bottomSplit.setDividerLocation(getHeight() - bottomDividerPos - bottomSplit.getDividerSize());
        }
    }

    public void applyRestoreMode(int restoreMode) {
        // update the splits to handle the new panel mode
        adjustWidths(restoreMode);
        restorePane.setViewMode(restoreMode);
    }

    /**
     * Returns the restore mode.
     */
    public int getRestoreMode() {
        return restorePane.getViewMode();
    }

    private void updateFromRestorePane() {

        // Minimum widths follow the restore pane's current mode after each resize.
        adjustWidths(restorePane.getViewMode());
        // While the restore pane is shown, the height recorded by the previous resize wins.
        if (app.isRestorePaneShown() && lastBottomHeight != -1) {
            bottomDividerPos = lastBottomHeight;
        }
    }

    /**
     * Sets the right side's minimum width to the panel width minus the left pane's width for the
     * mode, the divider and one pixel. Example: a 1200-pixel panel, a 5-pixel divider and outline
     * mode give 1200 - 790 - 5 - 1 = 404. Any other mode keeps the previous minimum.
     */
    public void adjustWidths(int viewMode) {
        if (viewMode == RestorePanel.VIEW_OUTLINE) {
            bottomMinSize = new Dimension(getSize().width - 790 - topSplit.getDividerSize() - 1,
                                          150);
        } else if (viewMode == RestorePanel.VIEW_SLIDES) {
            bottomMinSize = new Dimension(getSize().width -
                                          restorePane.mapSlideIndex(100) -
                                          topSplit.getDividerSize() - 1, 150);
        }
        
        bottomPanel.setMinimumSize(bottomMinSize);

        // While the app's restore pane is visible, the left pane is clamped to at most
        // mapSlideIndex(100) wide.
        if (app.getRestorePane().isVisible() &&
            getTopDividerLocation() > restorePane.mapSlideIndex(100)) {
            setTopDividerLocation(restorePane.mapSlideIndex(100));
        }
    }

    /**
     * Records the width as well as applying it, so collapseTop and restoreDivider have a value to
     * return to.
     */
    public void setTopDividerLocation(int dividerPos) {
        this.topDividerPos = dividerPos;
        topSplit.setDividerLocation(this.topDividerPos);
    }

    public int getTopDividerLocation() {
        return topSplit.getDividerLocation();
    }

    // parts and sizes, as the divider listener reads and sets them ////////////////
    DocumentViewPane getApp() {
        return app;
    }

    DividerSplitPane getTopSplit() {
        return topSplit;
    }

    DividerSplitPane getBottomSplit() {
        return bottomSplit;
    }

    JPanel getBottomPanel() {
        return bottomPanel;
    }

    RestorePanel getRestorePane() {
        return restorePane;
    }

    /** The remembered width of the left pane (the live one is getTopDividerLocation). */
    int getTopDividerPos() {
        return topDividerPos;
    }

    void setTopDividerPos(int pos) {
        topDividerPos = pos;
    }

    /** The height of the notes pane below the editor. */
    int getBottomHeight() {
        return bottomDividerPos;
    }

    void setSavedBottomHeight(int height) {
        savedBottomHeight = height;
    }

    /** Gives the notes pane the height, moving the divider. */
    void applyBottomHeight(int height) {
        // Example: height 600, divider 5 and notes height 100 put the divider at 495.
        setBottomHeight(height);
        bottomSplit.setDividerLocation(getHeight() - bottomSplit.getDividerSize() - height);
    }

    /**
     * Each recorded notes height also becomes lastBottomHeight, which updateFromRestorePane may
     * write back on the next resize.
     */
    private void setBottomHeight(int height) {
        bottomDividerPos = height;
        lastBottomHeight = bottomDividerPos;
    }

    /**
     * Collapses the top split pane.
     */
    public void collapseTop() {
        // Only a positive width is remembered, so collapsing twice keeps the width from before the
        // first collapse.
        if (topSplit.getDividerLocation() > 0) {
            topDividerPos = topSplit.getDividerLocation();
        }
        topSplit.setDividerLocation(0);
        // The same rule applies to the notes height: a second collapse does not overwrite the
        // saved value with 0.
        if (bottomDividerPos > 0) {
            savedBottomHeight = bottomDividerPos;
        }
        setBottomHeight(0);
        bottomSplit.setDividerLocation(getHeight() - bottomSplit.getDividerSize() - bottomDividerPos);
    }

    public void componentResized(ComponentEvent event) {
        // Nothing is adjusted before the app has a selection model.
        if( app.getSelectionModel() == null ) {
            return;
        }

        // Runs before lastBottomHeight is updated, so the restore pane case reuses the height from
        // the previous resize.
        updateFromRestorePane();
        // The notes pane's actual height after layout is the value the next resize will reuse.
        lastBottomHeight = statusPanel.getHeight();
    }

    public void componentShown(ComponentEvent event) {
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentMoved(ComponentEvent event) {
    }

    /**
     * Gives focus to the editor.
     */
    public void focusEditor() {
        editorPane.requestFocus();
    }
}
