package com.tf.show.action.ribbon;

import com.tf.show.action.ShowAction;
import com.tf.show.text.IndentLevelChange;

import java.awt.event.ActionEvent;

/**
 * Ribbon 메뉴에서 탭아웃 을 클릭했을때.
 * 일반적인 IndentLevelChange 의 기능을 사용함.
 */
public class DemoteAction extends ShowAction {
    public void actionPerformed(ActionEvent e) {
        // Differs from PromoteAction only in passing false and not calling findShowWindow.
        new IndentLevelChange(false).actionPerformed(e);
    }
}
