package com.tf.show.ui.dlg;

/**
 * The numbering tab's preview of the bullet dialog; it shows and chooses cells as the bullet tab
 * does, on the numbering image the dialog renders for this tab.
 */
public class PreviewNumberPane extends PreviewBulletPane {
}
