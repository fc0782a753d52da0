/*
 * Background thread that fills a SlideImageCache for a snapshot of slides. Each slide gets an
 * image created or rescaled through the cache's static helpers, and after each slide the thread
 * waits until a RepaintTask has run on the Swing event thread. When the loop ends, the cache is
 * enabled only if every document shape has an image. The loader then drops its references, evicts
 * images far from the editor panel's current slide and requests garbage collection. cancel() stops
 * the loop before the next slide.
 */
package com.tf.show.ui.slideview;

import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.editor.SlideEditor;

import java.util.LinkedList;

import javax.swing.SwingUtilities;

class SlideLoader extends Thread {
  private volatile boolean running;
  private volatile boolean cancelled;
  private LinkedList pending;
  private SlideEditor editor;
  private boolean replaceExisting;
  private final SlideImageCache owner;


 SlideLoader(SlideImageCache owner, String name, LinkedList pagesLoader, boolean replace) {
    this.owner = owner;
    this.running = false;
    this.pending = new LinkedList();
    setName(name);
    this.replaceExisting = replace;
    // The slides are copied into a private list, so changes the caller makes to its list after
    // construction do not affect this run.
    this.pending.addAll(pagesLoader);
    this.editor = owner.getActiveView();
  }

  public void run() {
    this.running = !this.cancelled;

    if (!(this.running)) return;

    for (int i = 0; (i < this.pending.size()) && (this.running) && !this.cancelled; ++i) {
      SlideShapeBase slide = (SlideShapeBase)this.pending.get(i);
      if (slide == null) continue;

      // No image yet: create one. With replaceExisting, an existing image is rescaled only when no
      // scaled copy exists; otherwise it is always rescaled.
      if (SlideImageCache.getImage(owner, slide) == null) {
        SlideImageCache.createImage(owner, slide);
      } else if (this.replaceExisting) {
        if (owner.getScaledImage(slide) == null)
          SlideImageCache.scaleImage(owner, slide, SlideImageCache.getImage(owner, slide));
      } else {
        SlideImageCache.scaleImage(owner, slide, SlideImageCache.getImage(owner, slide));
      }

      // Repaint on the event thread after each slide
      try
      {
        // invokeAndWait holds this thread until the repaint finishes; a failure is only logged,
        // and the next slide still loads.
        SwingUtilities.invokeAndWait(new RepaintTask(this));

 
      }
      catch (Exception e) {
        ShowCommon.logException(e);
      }
    }

    if ((SlideImageCache.getDocument(owner) != null) && (SlideImageCache.getDocument(owner).getShapeList().size() != 0)) {
      // For example, a document of ten shapes with nine cached leaves the cache disabled.
      boolean allCached = SlideImageCache.imageMap(owner).keySet().containsAll(SlideImageCache.getDocument(owner).getShapeList());

      owner.setCacheEnabled(allCached);
    }
   
    this.pending.clear();
    this.pending = null;
    this.editor = null;	
  
    if (SlideImageCache.getEditorPanel(owner) != null) {
      int current = SlideImageCache.getEditorPanel(owner).getSlideIndex();
      owner.evictDistantImages(current);
    }
    System.gc();
    ShowCommon.logMemoryUsage();

    running = false;
  }

  public void cancel() {
    this.cancelled = true;
    this.running = false;
  }

  public boolean isRunning() {
    return this.running;
  }

  static SlideEditor getEditor(SlideLoader loader) {
    return loader.editor;
  }

}
