package com.tf.show.action.ribbon;

import com.tf.show.action.ShowAction;
import com.tf.show.text.CharUnderlineToggle;

import java.awt.event.ActionEvent;

/**
 * Ribbon 메뉴에서 Underline 을 클릭했을때.
 * 일반적인 CharUnderlineToggle 의 기능을 사용함.
 */
public class CharUnderlineAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        // Unlike CharBoldAction, this does not call findShowWindow before the toggle runs.
        new CharUnderlineToggle().actionPerformed(e);
    }
}
