package com.tf.show.ui.dlg;

import com.tf.common.debug.DebugLog;
import com.tf.show.Presentation;
import com.tf.xcom.install.InstallTask;
import com.tf.xcom.install.Installer;
import com.tf.xcom.nspeller.SpellChecker;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A class to show UserDicDlg
 */
public class UserDicDlg implements InstallTask {

    /** The presentation. */
    Presentation slide;
    
    /** The dialog. */
    JDialog dialog;

    /**
     * The Constructor.
     * 
     * @param slide the presentation
     */
    public UserDicDlg (Presentation slide) {
        this.slide = slide;        
    }
    
    /**
     * Call this to launch user dictionary dialog.
     */
    public final void showDialog() {
        // The slide is passed as parent frame only when it is a JFrame, otherwise null.
        Installer.run(this, slide instanceof JFrame ? (JFrame) slide : null);
    }    
    
    /**
     * Shows the user dictionary of the spell checker.
     */
    public void execute() {
        try {
            // Any Throwable from the spell checker is caught here; its trace is printed only when
            // DebugLog.enabled is set.
            SpellChecker.getInstance().showUserDictionary((Component) slide);
        } catch (Throwable catchedException) {
            if(DebugLog.enabled) catchedException.printStackTrace();           
        } finally {
            // This runs whether the dictionary call succeeds or fails. It is queued on the event
            // thread, so focus goes back to the editor afterwards.
            SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    // Make sure the dialog box has been disposed
                    if (dialog != null) {
                        dialog.dispose();
                    }
                    slide.getDocumentViewPane().requestFocus();
                }
            });
        }        
    }
}
