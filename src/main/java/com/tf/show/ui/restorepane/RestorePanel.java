package com.tf.show.ui.restorepane;

import com.tf.common.control.ButtonRow;
import com.tf.show.ui.DocumentViewPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

/**
 * This class creates the restore function.
 */
public class RestorePanel extends JPanel implements ComponentListener {

    public static final int PREFERRED_WIDTH = 50;

    /**
     * The outline font.
     */
    public static Font BOLD_FONT = new Font("Dialog", Font.BOLD, 12);
    
    /**
     * The outline font.
     */
    public static Font PLAIN_FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * The restore panel views.
     */
    public static int VIEW_OUTLINE = 0;

    /**
     * The restore panel views.
     */
    public static int VIEW_SLIDES = 1;

    /**
     * The current view mode.
     */
    private int viewMode = VIEW_OUTLINE;

    /**
     * The document pane.
     */
    private DocumentViewPane host;
	
    /**
     * The outline and slides buttons.
     */
    private ViewToggleBar toggleBar;
    
    /**
     * The outline and slides buttons.
     */
    private ToggleTab outlineButton;
    
    /**
     * The outline and slides buttons.
     */
    private ToggleTab slidesButton;
    
    /**
     * The button row.
     */
    private ButtonRow buttonRow;

    /**
     * The view container.
     */
    private JPanel cardPanel;

    /**
     * The card layout.
     */
    private CardLayout cardLayout;

    /**
     * The outline button bounds.
     */
    private Rectangle outlineBounds = new Rectangle(0, 0, 1, 1);

    /**
     * The slides button bounds.
     */
    private Rectangle slidesBounds = new Rectangle(0, 0, 1, 1);

    /**
     * The compact size.
     */
    private int compactOffset;

    /**
     * The button positions.
     */
    private int buttonY = -1;

    /**
     * Toolbar size.
     */
    private Dimension toolbarSize;

    /**
     * The gap used around the two buttons.
     */
    private int gap = 10;

    /**
     * The margin for the two buttons from the edges
     */
    private final int margin = 2;

    /**
     * The header panel.
     */
    private DividerPanel header;

    /**
     * The container of navigation view.
     */
    private ScrollPaneLayout slidesPanel;
    
    /**
     * The outline view.
     */
    private OutlinePanel outlinePanel;
    
    /**
     * The default button size.
     */
    private Dimension defaultSize = new Dimension(13, 12);

    /**
     * Constructor.
     * @param host	the host container
     */
    public RestorePanel(DocumentViewPane host) {
    	this.host = host;
    	
        setLayout(new BorderLayout());

        // The header must exist before the buttons are used below: toggleBar, outlineButton and
        // slidesButton are assigned only through the static setters, and ViewToggleBar's
        // constructor sets both buttons.
        header = new DividerPanel(this);
        
        add(header, BorderLayout.NORTH);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(); 
        cardPanel.setBackground(Color.WHITE);
        add(cardPanel, BorderLayout.CENTER);
        cardPanel.setLayout(cardLayout);

        outlinePanel = new OutlinePanel(host);
        slidesPanel = new ScrollPaneLayout(host);
        
        // The card names must match the ones passed to cardLayout.show.
        cardPanel.add("OUTLINE", outlinePanel);
        cardPanel.add("SLIDES", slidesPanel);

        // Initialize the buttons and the visible card for the current view mode.
        if (viewMode == VIEW_OUTLINE) {
        	// The button of the active mode is added first to the toggle bar.
        	outlineButton.setSelected(true);
        	toggleBar.add(outlineButton);
        	toggleBar.add(slidesButton);
        	cardLayout.show(cardPanel, "OUTLINE");	        	
        } else if (viewMode == VIEW_SLIDES) {
        	slidesButton.setSelected(true);
        	toggleBar.add(slidesButton);
        	toggleBar.add(outlineButton);
        	cardLayout.show(cardPanel, "SLIDES");
        }
        
        revalidate();
        
        addComponentListener(this);
    }

    /**
     * Shows or hides the header.
     * @param id	the state id
     */
    public void setToolbarVisible(int id) {
        // Only ids 0 and 4 change the header; other ids leave it as it is.
        if (id == 0) {
            header.setVisible(true);
        } else if (id == 4) {
            header.setVisible(false);
        }
    }

    /**
     * Sets the slide panel index.
     * @param index	the slide index
     */
    public void setSlideIndex(int index) {
        slidesPanel.setViewType(index);
    }

    /**
     * Layouts the panel.
     * @param width	the panel width
     */
    private void layoutToolbar(int width) {
    	if (needsCompactLayout()) {
			// Two equal buttons overlapping by one gap fill the width, e.g. width 100, gap 10:
			// offset 35, outline at 0..55, slides at 45..100.
			compactOffset = (width - gap * 3) / 2;

			outlineButton.setBounds(0, buttonY,
					compactOffset + gap * 2, toolbarSize.height);

			slidesButton.setBounds(
					compactOffset + gap, buttonY, 
					compactOffset + gap * 2, toolbarSize.height);
    	} else {
    		// The normal bounds are computed in ViewToggleBar.paintComponent.
    		outlineButton.setBounds(outlineBounds);
    		slidesButton.setBounds(slidesBounds);
    	}
        
        repaint();
    }
        
    /**
     * When both buttons fit in the toggle bar, use the normal layout;
     * otherwise use the compact layout.
     * @return the flag
     */
    private boolean needsCompactLayout() {
    	// Both normal widths minus the shared overlap must fit the bar. Before the first paint the
    	// bounds are 1x1, so this is false.
    	int containerGap = toggleBar.getSize().width;
        
        if (outlineBounds.width + slidesBounds.width - gap  > containerGap) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Sets the view type.
     * @param mode	the document view type
     */
    public void setViewMode(int mode) {
        // The same mode or an unknown mode is ignored.
        if(viewMode == mode) {
            return;
        }

        if ((mode != VIEW_OUTLINE) && (mode != VIEW_SLIDES)) {
			return;
		}

        viewMode = mode;

        // The bar is emptied so the selected button can be added first.
        toggleBar.removeAll();

        if (mode == VIEW_OUTLINE) {
        	toggleBar.add(outlineButton);
        	toggleBar.add(slidesButton);
        	
        	outlineButton.setSelected(true);
        	slidesButton.setSelected(false);
            
            cardLayout.show(cardPanel, "OUTLINE");

            host.setCurrentEditor(outlinePanel.getOutline());

        	// The normal view index is only overwritten when already nonzero; the outline mode
        	// stores the outline rotation there.
        	if (host.getNormalViewIndex() != 0) {
        		host.setNormalViewIndex(getOutlineRotation());
        	}
        } else if (mode == VIEW_SLIDES) {
        	toggleBar.add(slidesButton);
        	toggleBar.add(outlineButton);
            
        	outlineButton.setSelected(false);
        	slidesButton.setSelected(true);        	
            
            cardLayout.show(cardPanel, "SLIDES");

            host.setCurrentEditor(slidesPanel.getSlideSorter());

        	if (host.getNormalViewIndex() != 0) {
            	// The slides mode stores the pane width that fits the sorter's zoom.
            	host.setNormalViewIndex(mapSlideIndex(slidesPanel.getSlideSorter().getZoom()));
        	}
            
        	slidesPanel.syncSlideList();
        }
        
        header.repaint();
    }
    
    /**
	 * This method explicitly switches the view to the slides.
	 */
	public void showSlides() {
		if(this.viewMode == VIEW_SLIDES) {
			return;
		}

		// Unlike setViewMode, the bar is not emptied and the current editor is not changed;
		// re-adding a child moves it to the end, so the order still becomes slides then outline.
		this.viewMode = VIEW_SLIDES;
        toggleBar.add(slidesButton);
    	toggleBar.add(outlineButton);
    	
    	outlineButton.setSelected(false);
    	slidesButton.setSelected(true);

        cardLayout.show(cardPanel, "SLIDES");
   	
        if (host.getNormalViewIndex() != 0) {
            host.setNormalViewIndex(mapSlideIndex(slidesPanel.getSlideSorter().getZoom()));
    	}
        
        slidesPanel.syncSlideList();
        
        header.repaint();
	}

    /**
     * Gets the view type.
     * @return the selected view type
     */
    public int getViewMode() {
        return viewMode;
    }

    /**
     * Transforms the slide index from the view to the slide page index and returns the page index.
     * @param id		the slide id
     * @return the view page id
     */
    public int mapSlideIndex(int id) {
        return slidesPanel.getPageOffset(id);
    }

    /**
     * Get the outline rotation angle.
     * @return the rotation
     */
    public int getOutlineRotation() {
        return outlinePanel.getRotation();
    }

    /**
     * Sets the outline rotation angle.
     * @param rotation	the rotation
     */
    public void setOutlineRotation(int rotation) {
        outlinePanel.setRotation(rotation);
    }    

    /**
     * Recalculates the slide sorter zoom when the panel size is changed.
     */
    public void componentResized(ComponentEvent event) {
        // The sorter zoom is recalculated only in slides mode.
        if (viewMode != VIEW_OUTLINE && viewMode == VIEW_SLIDES) {
            ((SlideSorterPane) slidesPanel.getSlideSorter()).applyZoomLevel();
        }
    }

    /**
     * This method does nothing.
     */
    public void componentMoved(ComponentEvent event) { }
    
    /**
     * This method does nothing.
     */
    public void componentHidden(ComponentEvent event) { }

    /**
     * This method does nothing.
     */
    public void componentShown(ComponentEvent event) { }

	/**
	 * These accessors give ViewToggleBar and ToggleTab package-level access; each setter returns
	 * the value it assigned.
	 */
	static ViewToggleBar setToggleBar(RestorePanel panel, ViewToggleBar toggleBar) {
		return panel.toggleBar = toggleBar;
	}

	static ViewToggleBar getToggleBar(RestorePanel panel) {
		return panel.toggleBar;
	}

	static ButtonRow setButtonRow(RestorePanel panel, ButtonRow buttonRow) {
		return panel.buttonRow = buttonRow;
	}

	static ButtonRow getButtonRow(RestorePanel panel) {
		return panel.buttonRow;
	}

	static DocumentViewPane getHost(RestorePanel panel) {
		return panel.host;
	}

	static int readViewMode(RestorePanel panel) {
		return panel.viewMode;
	}

	static ToggleTab getOutlineButton(RestorePanel panel) {
		return panel.outlineButton;
	}

	static ToggleTab getSlidesButton(RestorePanel panel) {
		return panel.slidesButton;
	}

	static Dimension setToolbarSize(RestorePanel panel, Dimension size) {
		return panel.toolbarSize = size;
	}

	static ToggleTab setOutlineButton(RestorePanel panel, ToggleTab button) {
		return panel.outlineButton = button;
	}

	static ToggleTab setSlidesButton(RestorePanel panel, ToggleTab button) {
		return panel.slidesButton = button;
	}

	static Dimension getToolbarSize(RestorePanel panel) {
		return panel.toolbarSize;
	}

	static int getCompactY(RestorePanel panel) {
		return panel.buttonY;
	}

	static int setCompactY(RestorePanel panel, int y) {
		return panel.buttonY = y;
	}

	static int getGap(RestorePanel panel) {
		return panel.gap;
	}

	static Rectangle getOutlineBounds(RestorePanel panel) {
		return panel.outlineBounds;
	}

	static Rectangle getSlidesBounds(RestorePanel panel) {
		return panel.slidesBounds;
	}

	static void relayoutToolbar(RestorePanel panel, int width) {
		panel.layoutToolbar(width);
	}

	static boolean isCompact(RestorePanel panel) {
		return panel.needsCompactLayout();
	}

	static int getCompactOffset(RestorePanel panel) {
		return panel.compactOffset;
	}

	static Dimension getDefaultSize(RestorePanel panel) {
		return panel.defaultSize;
	}
}
