package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * 창의 첫번째 분할문의 시작 부분으로 이동. 문자열이 비어 있으면, 전 슬라이드로 이동.
 */
public class GoToHomeAction extends ShowAction {
    /**
     * Delegates to ShowCommands, using the show window resolved from this event.
     */
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.goToHome(findShowWindow(ae));
    }
}
