/*
 * Starts a spell check over the presentation's text with a word iterator, parented on the document
 * view's root pane. A shared FeatureStatus.running flag stops a second launch while a check runs.
 * The flag is cleared after check returns, or on any throwable, which also clears the status and
 * restores the default cursor.
 */
package com.tf.show.ui.dlg;

import com.tf.show.Presentation;
import com.tf.xcom.install.FeatureStatus;
import com.tf.xcom.install.Launchable;
import com.tf.xcom.nspeller.SpellChecker;

import java.awt.Cursor;

public class ShowSpellChecker implements Launchable {

    private Presentation presentation;
    
    public ShowSpellChecker(Presentation presentation) {
        this.presentation = presentation;
    }

    public void launch () {
        try {

            // 이미 실행 중이면 반환
            if (FeatureStatus.running == true) {
                return;
            }
            FeatureStatus.running = true;

            final ShowWordIterator iterator = new ShowWordIterator(presentation);
            SpellChecker.getInstance().check(this.presentation.getDocumentViewPane().getRootPane(), iterator, true);
            FeatureStatus.running = false;
             
        } catch (Throwable ex) {
            ex.printStackTrace();
            FeatureStatus.running = false;
            this.presentation.clearStatus();
            this.presentation.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
