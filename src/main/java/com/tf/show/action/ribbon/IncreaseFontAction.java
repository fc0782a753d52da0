package com.tf.show.action.ribbon;

import com.tf.show.action.ShowAction;
import com.tf.show.text.FontSizeChange;

import java.awt.event.ActionEvent;

/**
 * Ribbon 메뉴에서 IncreaseFont 를 클릭했을때.
 * 일반적인 FontSizeChange 의 기능을 사용함.
 */
public class IncreaseFontAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        // The only difference from DecreaseFontAction is the true argument.
        new FontSizeChange(true).actionPerformed(e);
    }
}
