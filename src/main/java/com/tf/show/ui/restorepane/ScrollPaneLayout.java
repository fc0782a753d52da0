/*
 * Scroll pane for the slide sorter that acts as its own layout manager. It places the sorter view,
 * two auto-disabling scroll bars and a page view bar, and derives the bar ranges from the view's
 * size and preferred size. The pane also listens to its scroll bars, and addScrollListener and
 * removeScrollListener attach it to the vertical bar and detach it again.
 */
package com.tf.show.ui.restorepane;

import com.tf.common.util.ThinBorder;
import com.tf.common.util.UIColors;
import com.tf.show.editor.EditorScrollPane;
import com.tf.show.ui.AutoDisableScrollBar;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.JSPageViewbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Layout manager for ScrollPane.
 * 
 */
public class ScrollPaneLayout extends EditorScrollPane
{

	/**
	 * constructor.
	 * 
	 * @param dvp the document view pane
	 */
	public ScrollPaneLayout(DocumentViewPane dvp)
	{
		super(dvp);

	}

	/**
	 * The sorter view is registered as an editor with the document view pane as well as being
	 * shown here.
	 */
	protected void createView(){
		view = new SlideSorterPane(this, viewPane);
        viewPane.addEditor(view);		
	}
	
	protected void createComponents()
	{
		// generate components
		horizontalBar = new AutoDisableScrollBar(JScrollBar.HORIZONTAL);
		verticalBar = new AutoDisableScrollBar(JScrollBar.VERTICAL);
		horizontalBar.addAdjustmentListener(this);
		verticalBar.addAdjustmentListener(this);

		// This pane is its own LayoutManager, so layoutContainer below decides every child's
		// bounds.
		this.setLayout(this);

        pageBar = new JSPageViewbar(viewPane.getShowContext());
        
		// add components
		add(view);
		add(horizontalBar);
		add(verticalBar);
		add(pageBar);
		
		viewPane.addPageViewbar(pageBar);
		
		horizontalBar.setUnitIncrement(50);
		verticalBar.setUnitIncrement(50);
		
		setBorder(new ThinBorder());
		setBackground(UIColors.paneBackground);
	}

	/** {@inheritDoc} */
	public void setViewType(int viewType)
	{
		((SlideSorterPane)view).setViewType(viewType);
	}

	/** {@inheritDoc} */
	public void refresh()
	{
		((SlideSorterPane)view).setViewType(viewPane.getViewMode());
		view.updateView();
	}

	/** {@inheritDoc} */
	public void updateScrollBars()
	{
		// The scroll range is the union of the current and preferred view sizes. For example, a
		// 400x300 view preferring 600x300 gives a horizontal range of 0 to 600 with a visible
		// amount of 400, so the value is clamped to 0 to 200. A vertical page step is the scroll
		// unit times the number of visible units.
		Dimension r = view.getSize();
		
		Rectangle extent = new Rectangle(0, 0, view.getWidth(), view.getHeight());
		extent.add(new Rectangle(0, 0, view.getPreferredSize().width, view.getPreferredSize().height));

		int right = extent.x + extent.width;
		int left = r.width;
		int value = Math.max(extent.x, Math.min(right - left, horizontalBar.getValue()));

		horizontalBar.setValues(value, left, extent.x, right);
		verticalBar.setUnitIncrement(view.getScrollUnit());
		verticalBar.setBlockIncrement(view.getScrollUnit() * view.getVisibleUnitCount());

		left = r.height;
		right = extent.y + extent.height;
		value = Math.max(extent.y, Math.min(right - left, verticalBar.getValue()));
		
		verticalBar.setValues(value, r.height, extent.y, extent.y + extent.height);

	}

	/** {@inheritDoc} */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        super.adjustmentValueChanged(e);
    }
    
	/**
	 * Registers this pane as listener of the vertical scroll bar unless it already is.
	 */
	public void addScrollListener(){
	    boolean registered = false;
	    
	    AdjustmentListener[] ls = verticalBar.getAdjustmentListeners();
	    for(int i=0; i<ls.length; i++){
	        if(ls[i] instanceof ScrollPaneLayout){
	            registered = true;
	            break;
	        }
	    }
	    
	    if(!registered){
            verticalBar.addAdjustmentListener(this);
        }
	}
	
    /**
     * Removes all listeners of the vertical scroll bar.
     */ 
	public void removeScrollListener(){	    
	    // Every vertical bar listener is removed, including listeners added by other code.
	    AdjustmentListener[] ls = verticalBar.getAdjustmentListeners();
	    for(int i=0; i<ls.length; i++){
	        verticalBar.removeAdjustmentListener(ls[i]);
	    }
	}

	/**
	 * Reserves a 17 pixel strip on the right and at the bottom. For example, a 500x400 pane gives
	 * the view 483x383 and a vertical bar at x 483 that is 383 high. The page bar takes x 0 to 68
	 * of the bottom strip, and the horizontal bar is 432 wide from x 68.
	 */
	public void layoutContainer(final Container p)
	{
	    
	    Dimension r = p.getSize();
	    int sbs = 17;
	    
        view.setBounds(0, 0, r.width - sbs, r.height - sbs);

        verticalBar.setVisible(true);            
        verticalBar.setBounds(r.width - sbs, 0, sbs, r.height - sbs);
        horizontalBar.setBounds(68, r.height - sbs, r.width - 68, sbs);
        pageBar.setBounds(0, r.height - sbs, 68, sbs);
	}

	public void addLayoutComponent(String s, Component c){}
	public Dimension minimumLayoutSize(Container p){ return new Dimension(10, 10); }
	public Dimension preferredLayoutSize(Container p){ return new Dimension(10, 10); }
	public void removeLayoutComponent(Component c){}

	/**
	 * Sorter width for the zoom plus 17, the scroll bar size used in layoutContainer; any other
	 * view gives 0.
	 */
	public int getPageOffset(int zoom)
	{
		if (view instanceof SlideSorterPane)
		{
			return ((SlideSorterPane)view).computeWidthForZoom(zoom)+17;
		}
		return 0;
	}



}
