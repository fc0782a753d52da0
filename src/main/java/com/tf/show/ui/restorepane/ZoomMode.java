package com.tf.show.ui.restorepane;

/** How the slides pane sizes its thumbnails: FIT makes them as wide as the pane allows. */
public enum ZoomMode {
    FIT
}
