package com.tf.show.slideshow;

import com.tf.show.action.ShowActionMap;
import com.tf.show.slideshow.action.SlideShowActionConstant;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup menu of a slide show: next (item 0), previous (item 1), the slide list, speaker notes,
 * pointer options and end show. The items run the slide show actions of the frame's map.
 */
public class SlideListPopup extends JPopupMenu {

    private final JMenu slideList;

    private final ButtonGroup group = new ButtonGroup();

    /**
     * @param slideTitles slide titles keyed by the slide index as a decimal string; slides without
     *        a title are left out of the list
     * @param currentSlide the index of the slide marked in the list
     * @param slideCount the number of slides of the document
     */
    public SlideListPopup(ShowActionMap actions, Hashtable slideTitles, int currentSlide, int slideCount) {
        add(actions.getAction(SlideShowActionConstant.NEXT));
        add(actions.getAction(SlideShowActionConstant.PREVIOUS));
        addSeparator();

        slideList = new SlideListPopupButton(this, actions.getAction(SlideShowActionConstant.GO_TO_SLIDE_MENU));
        Action goTo = actions.getAction(SlideShowActionConstant.GO_TO_SLIDE);
        for (int i = 0; i < slideCount; i++) {
            String title = (String) slideTitles.get(i + "");
            if (title != null) {
                JRadioButtonMenuItem item = new JRadioButtonMenuItem((i + 1) + ". " + title);
                item.setActionCommand(i + "");
                item.addActionListener(goTo);
                group.add(item);
                slideList.add(item);
            }
        }
        add(slideList);
        add(actions.getAction(SlideShowActionConstant.SPEAKER_NOTES));
        addSeparator();

        JMenu pointer = new SlideListPopupButton(this, actions.getAction(SlideShowActionConstant.POINTER_MENU));
        pointer.add(actions.getAction(SlideShowActionConstant.ARROW));
        pointer.add(actions.getAction(SlideShowActionConstant.PEN));
        pointer.add(actions.getAction(SlideShowActionConstant.FELT_TIP_PEN));
        pointer.addSeparator();
        pointer.add(actions.getAction(SlideShowActionConstant.PEN_COLOR));
        add(pointer);
        addSeparator();
        add(actions.getAction(SlideShowActionConstant.END_SHOW));

        update(currentSlide, slideCount);
    }

    /**
     * Marks the given slide in the slide list; slides at or past slideCount are disabled.
     */
    public void update(int currentSlide, int slideCount) {
        group.clearSelection();
        for (int i = 0; i < slideList.getItemCount(); i++) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem) slideList.getItem(i);
            int slide = Integer.parseInt(item.getActionCommand());
            item.setSelected(slide == currentSlide);
            item.setEnabled(slide < slideCount);
        }
    }

    /** Enables or disables the item at the given position (0 next, 1 previous). */
    public void setItemEnabled(int index, boolean enabled) {
        Component item = getComponent(index);
        item.setEnabled(enabled);
    }
}
