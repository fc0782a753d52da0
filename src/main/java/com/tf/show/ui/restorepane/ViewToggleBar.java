/*
 * Lays out the two view tabs of a RestorePanel using absolute positions (no layout manager). The
 * constructor computes the toolbar size from the label widths and creates both ToggleTabs. It
 * stores them on the owner through static accessors, binds each tab to an action from the show
 * action map and groups the two tabs. Painting places the tabs along the bottom edge whenever the
 * bar's height changes. A resize hands the new width to the owner's toolbar layout, which picks
 * the normal or compact arrangement.
 */
package com.tf.show.ui.restorepane;

import com.tf.show.common.StringResources;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

class ViewToggleBar extends JPanel implements ComponentListener {

    /**
     * The label for the outline button, cached.
     */
    private String outlineLabel;

    /**
     * The label for the slides button, cached.
     */
    private String slidesLabel;
    private final RestorePanel owner;

    /**
     * Constructor.
     */
    public ViewToggleBar(RestorePanel owner) {
    	this.owner = owner;
        outlineLabel = StringResources.getString("IDS_ETC_RESTORE_OUTLINE");
        slidesLabel = StringResources.getString("IDS_ETC_RESTORE_SLIDES");

        setLayout(null);
        
        // The size fits the wider label plus 4 pixels each way. For example, labels 40 and 52
        // pixels wide with a font height of 15 give a size of 56 by 19.
        int width = Math.max(getFontMetrics(RestorePanel.PLAIN_FONT).stringWidth(outlineLabel), 
        		getFontMetrics(RestorePanel.PLAIN_FONT).stringWidth(slidesLabel)) + 4;
        int height = getFontMetrics(RestorePanel.PLAIN_FONT).getHeight() + 4;
        
        // The size is stored before any tab paints, because ToggleTab painting and the owner's
        // layout both read it.
        RestorePanel.setToolbarSize(owner, new Dimension(width, height));
        RestorePanel.setOutlineButton(owner, new ToggleTab(owner, outlineLabel, "com/tf/show/images/restore_Outline_17.png"));
    	Action action = RestorePanel.getHost(owner).getShowContext().getShowActionMap().getAction(123);
    	// setAction can take the button text from the action, but tabs paint the icon description,
    	// so the shown label does not change.
    	RestorePanel.getOutlineButton(owner).setAction(action);
    	RestorePanel.getOutlineButton(owner).setToolTipText(null);
    	// Tooltips are cleared and focus is refused, so clicking a tab does not pull keyboard
    	// focus.
    	RestorePanel.getOutlineButton(owner).setFocusable(false);
        RestorePanel.setSlidesButton(owner, new ToggleTab(owner, slidesLabel, "com/tf/show/images/restore_Slides_17.png"));
    	action = RestorePanel.getHost(owner).getShowContext().getShowActionMap().getAction(124);
    	RestorePanel.getSlidesButton(owner).setAction(action);
    	RestorePanel.getSlidesButton(owner).setToolTipText(null);
    	RestorePanel.getSlidesButton(owner).setFocusable(false);
        
        // The group allows at most one of the two tabs to be selected at a time.
        ButtonGroup group = new ButtonGroup();

        group.add(RestorePanel.getOutlineButton(owner));
        group.add(RestorePanel.getSlidesButton(owner));

        addComponentListener(this);
    }

    /**
     * Paints the component.
     * @param g	the Graphics object.
     */
    public void paintComponent(Graphics g) {
        // The tabs sit on the bottom edge. For example, a bar 30 pixels high with a toolbar height
        // of 19 gives y = 11.
        int tempCompactY = getSize().height - RestorePanel.getToolbarSize(owner).height;
        
        // A bar with zero height has not been laid out yet, so the positions are left alone.
        if (getSize().height != 0) {
        	// Bounds are recomputed only when y changes. The stored rectangles are also reused by
        	// the owner's layout when it is not compact.
        	if (tempCompactY != RestorePanel.getCompactY(owner)) {
        		RestorePanel.setCompactY(owner, tempCompactY);
        		
        		RestorePanel.getOutlineBounds(owner).setBounds(0, RestorePanel.getCompactY(owner), RestorePanel.getToolbarSize(owner).width + RestorePanel.getGap(owner) * 2, RestorePanel.getToolbarSize(owner).height);
                
        		// The slides tab starts one gap before the outline tab ends, so the slants
        		// interlock. With width 56 and gap 10, the outline tab spans 0 to 76 and the
        		// slides tab spans 66 to 142.
        		RestorePanel.getSlidesBounds(owner).setBounds(RestorePanel.getToolbarSize(owner).width  + RestorePanel.getGap(owner), RestorePanel.getCompactY(owner), RestorePanel.getToolbarSize(owner).width + RestorePanel.getGap(owner) * 2, RestorePanel.getToolbarSize(owner).height);
        		
        		RestorePanel.getOutlineButton(owner).setBounds(RestorePanel.getOutlineBounds(owner));
                RestorePanel.getSlidesButton(owner).setBounds(RestorePanel.getSlidesBounds(owner));
        	}
        }
        
        super.paintComponent(g);
    }

    public void componentResized(ComponentEvent event) {
        // The owner uses the compact layout when the two normal tab widths minus one gap exceed
        // this width.
        RestorePanel.relayoutToolbar(owner, getSize().width);
    }

    public void componentShown(ComponentEvent event) { }

    public void componentHidden(ComponentEvent event) { }

    public void componentMoved(ComponentEvent event) { }
}
