/*
 * Registered as select-word, it runs two word actions on the same event, first one built with a
 * false flag and then one with a true flag, and then repaints the editor.
 */
package com.tf.show.text;

import java.awt.event.ActionEvent;

import javax.swing.Action;

@SuppressWarnings("serial")
class SelectWordAction extends NamedAction {
    private Action caretAction = new BeginWordAction("pigdog", false);
    private Action selectAction = new EndWordAction("pigdog", true);

    SelectWordAction() {
        super("select-word");
    }

    public void actionPerformed(ActionEvent e) {
        caretAction.actionPerformed(e);
        selectAction.actionPerformed(e);
        getEditor(e).repaint();
    }
}
