/*
 * Runnable that repaints the editor returned by SlideLoader.getEditor for its loader, doing
 * nothing when that is null.
 */
package com.tf.show.ui.slideview;

class RepaintTask implements Runnable{

    private final SlideLoader view;
    RepaintTask(SlideLoader view){
        this.view = view;
    }

    public void run(){
        if (SlideLoader.getEditor(view) != null){
            SlideLoader.getEditor(view).repaint();
        }
    }


}
