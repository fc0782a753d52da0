/*
 * Shows a tooltip for the gallery as a Swing popup at a given point and hides it again after five
 * seconds. show creates the tooltip, places it, removes any popup this object still shows, shows
 * the new one and restarts a one-shot timer whose TipHideListener calls hide. Only one popup from
 * this object is visible at a time.
 */
package com.tf.show.ui.taskpane;

class TipPopup {
    private final LayoutGallery gallery;
    /**
     * Null when nothing is shown; TipHideListener checks this before hiding.
     */
    javax.swing.Popup popup;
    private javax.swing.JToolTip toolTip;
    private javax.swing.JPanel panel;
    private java.awt.Dimension size;
    private java.awt.Point location;
    javax.swing.Timer timer;
    
    TipPopup(LayoutGallery layoutGallery, javax.swing.JPanel jPanel){
        gallery = layoutGallery;
        location = new java.awt.Point();
        panel = jPanel;
    }
    
    public void show(String tipText, java.awt.Point p) {
        toolTip = panel.createToolTip();
        toolTip.setTipText(tipText);

        size = toolTip.getPreferredSize();
        
        location.x = p.x;
        location.y = p.y;

        java.awt.Dimension screenSize = com.tf.common.awt.ScreenUtils.getScreenSize();
        // Moves the tip left only when its right edge passes twice the screen width: for a width
        // of 1280 and a 200-pixel tip, x = 2400 becomes 2360, while x = 1200 stays.
        if ((location.x + size.width > screenSize.width)
            && (location.x + size.width > screenSize.width * 2)) {
            location.x = screenSize.width * 2 - size.width;
        }

        hide();
        popup = javax.swing.PopupFactory.getSharedInstance().getPopup(panel, toolTip, location.x, location.y);
        popup.show();

        // Stops the previous timer so an earlier tip's timeout cannot hide this new tip.
        if (timer != null) {
            timer.stop();
        }

        timer = new javax.swing.Timer(5000, new TipHideListener(this));
        // Fires once; the tip is not shown again after it hides.
        timer.setRepeats(false);
        timer.start();
    }
    
    public void hide() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }
}
