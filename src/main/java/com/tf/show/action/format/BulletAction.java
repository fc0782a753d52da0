package com.tf.show.action.format;

import com.tf.show.action.ShowAction;
import com.tf.show.ShowCommands;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;

/**
 * <code>BulletAction</code> is responsible for action performed for Bullet
 * which is located in Format menu.
 * 
 */

public class BulletAction extends ShowAction{
    /**
     * Resolves the show window for this event and hands it to ShowCommands.showBullet.
     */
    public void actionPerformed(ActionEvent ae) {
        Presentation aw = findShowWindow(ae);
        ShowCommands.showBullet(aw);
    }
}
