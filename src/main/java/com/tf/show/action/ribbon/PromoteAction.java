package com.tf.show.action.ribbon;

import com.tf.show.action.ShowAction;
import com.tf.show.text.IndentLevelChange;

import java.awt.event.ActionEvent;

/**
 * Ribbon 메뉴에서 탭인 을 클릭했을때.
 * 일반적인 IndentLevelChange 의 기능을 사용하되 showWindow 를 지정함.
 */
public class PromoteAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        // The return value is ignored; DemoteAction does not make this call at all.
        findShowWindow(e);

        new IndentLevelChange(true).actionPerformed(e);
    }
}
