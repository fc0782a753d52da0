package com.tf.show.action.misc;

import com.tf.show.ShowCommands;
import com.tf.show.action.ShowAction;

import java.awt.event.ActionEvent;

/**
 * 다음 슬라이드 또는 다음 분할문/ 다음 문자열의 끝 부분으로 이동.
 */
public class ArrowRightAction extends ShowAction {
    /**
     * Delegates to ShowCommands, using the show window resolved from this event.
     */
    public void actionPerformed(ActionEvent ae) {
        ShowCommands.arrowRight(findShowWindow(ae));
    }
}
