package com.tf.show.action.ribbon;

import com.tf.show.action.ShowAction;
import com.tf.show.text.FontSizeChange;

import java.awt.event.ActionEvent;

/**
 * Ribbon 메뉴에서 DecreaseFont 를 클릭했을때.
 * 일반적인 FontSizeChange 의 기능을 사용함.
 */
public class DecreaseFontAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        // The only difference from IncreaseFontAction is the false argument.
        new FontSizeChange(false).actionPerformed(e);
    }
}
