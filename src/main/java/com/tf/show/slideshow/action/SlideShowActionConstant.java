package com.tf.show.slideshow.action;

import com.tf.show.common.StringResources;

/**
 * Ids and properties of the slide show's own actions (its popup menu). Previous and next use the
 * ids of the main page up/down actions, so the accelerator tables give them their keys.
 */
public class SlideShowActionConstant {

    public static final int PREVIOUS = 100;
    public static final int NEXT = 101;
    /** Header of the slide list submenu. */
    public static final int GO_TO_SLIDE_MENU = 200;
    /** Shared by the items of the slide list; their action command is the slide index. */
    public static final int GO_TO_SLIDE = 201;
    public static final int SPEAKER_NOTES = 202;
    /** Header of the pointer submenu. */
    public static final int POINTER_MENU = 203;
    public static final int ARROW = 204;
    public static final int PEN = 205;
    public static final int FELT_TIP_PEN = 206;
    public static final int PEN_COLOR = 207;
    public static final int END_SHOW = 208;

    /** The ids SlideShowFrame creates actions for. */
    public static final int[] Go = { PREVIOUS, NEXT, GO_TO_SLIDE_MENU, GO_TO_SLIDE, SPEAKER_NOTES, POINTER_MENU,
            ARROW, PEN, FELT_TIP_PEN, PEN_COLOR, END_SHOW };

    /**
     * @return order = ACTION CLASS NAME (relative to this package, null for a submenu header),
     *         COMMAND, IMAGE FILE NAME, MENU NAME, SHORT DESCRIPTION, STATUS DESCRIPTION, MNEMONIC KEY
     */
    public static Object[] getActionInfo(int id) {
        String className = null;
        String command = null;
        String label = null;
        switch (id) {
            case PREVIOUS:
                className = "PreviousAction";
                command = "previous";
                label = "IDS_TOOLBAR_PREVIOUSPAGE";
                break;
            case NEXT:
                className = "NextAction";
                command = "next";
                label = "IDS_TOOLBAR_NEXTPAGE";
                break;
            case GO_TO_SLIDE_MENU:
                label = "IDS_SLIDESHOW_GOTOSLIDE";
                break;
            case GO_TO_SLIDE:
                className = "GoToSlideAction";
                label = "IDS_SLIDESHOW_GOTOSLIDE";
                break;
            case SPEAKER_NOTES:
                className = "SpeakerNotesAction";
                command = "speakerNotes";
                label = "IDS_SPEAKERNOTES_TITLE";
                break;
            case POINTER_MENU:
                label = "IDS_SLIDESHOW_POINTEROPTIONS";
                break;
            // The command is the navigator state the pointer sets: 6 arrow, 7 pen, 8 wide pen.
            case ARROW:
                className = "PointerAction";
                command = "6";
                label = "IDS_SLIDESHOW_ARROW";
                break;
            case PEN:
                className = "PointerAction";
                command = "7";
                label = "IDS_SLIDESHOW_PEN";
                break;
            case FELT_TIP_PEN:
                className = "PointerAction";
                command = "8";
                label = "IDS_SLIDESHOW_FELTTIPPEN";
                break;
            case PEN_COLOR:
                className = "PenColorAction";
                command = "penColor";
                label = "IDS_SLIDESHOW_PENCOLOR";
                break;
            case END_SHOW:
                className = "EndShowAction";
                command = "endShow";
                label = "IDS_SLIDESHOW_ENDSHOW";
                break;
        }
        String text = label == null ? null : StringResources.getString(label);
        return new Object[] { className, command, null, text, null, null, null };
    }
}
