/*
 * Opens the shared AutoCorrector dialog as a dialog feature, owned by the presentation when it is
 * a Frame and otherwise with no owner.
 */
package com.tf.show.ui.dlg;

import com.tf.common.manager.AppManager;
import com.tf.show.Presentation;
import com.tf.xcom.autocorrect.AutoCorrector;
import com.tf.xcom.install.DialogFeature;

import java.awt.Frame;
import java.io.File;

public class AutoCorrectorDlg implements DialogFeature {

  private Presentation presentation;
  /**
   * Computed once, when the class loads, from the application's data directory.
   */
  public static String dictionaryPath =
    AppManager.getInstance().getDataDirectory() + File.separator + "TFCorrecor.dic";

  public AutoCorrectorDlg(Presentation presentation) {
    this.presentation = presentation;
  }

  public void showDialog() {
    AutoCorrector.getInstance().showDialog((Frame)(presentation instanceof Frame ? presentation : null));
  }

  public void release(){
  }
}
