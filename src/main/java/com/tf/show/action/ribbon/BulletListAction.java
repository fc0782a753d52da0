package com.tf.show.action.ribbon;

import com.tf.show.action.ShowAction;
import com.tf.show.text.BulletListToggle;

import java.awt.event.ActionEvent;

/**
 * Ribbon 메뉴에서 불릿을 클릭했을때.
 * 일반적인 BulletListToggle 의 기능을 사용하되 showWindow 를 지정함.
 */
public class BulletListAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        // The return value is ignored; the call must come before the toggle.
        findShowWindow(e);

        // A new toggle is created for every event and receives that same event.
        new BulletListToggle().actionPerformed(e);
    }
}
