package com.tf.show.slideshow;

import com.tf.common.dlgs.BaseDialog;
import com.tf.show.common.StringResources;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A dialog which shows an input text area as speaker notes.
 */
class SpeakerNotesDialog extends BaseDialog {
    JLabel slideNumberLabel;
    JPanel centerPanel;
    JButton closeButton;

    JScrollPane scrollPane;
    JTextArea notesArea;

    /** The slideshow navigator */
    private final SlideShowNavigator controller;

    /**
     * Default constructor
     * @param controller The slideshow navigator
     * @param parent The owner frame
     */
    public SpeakerNotesDialog(SlideShowNavigator controller, Frame parent) {
        super(parent);
        this.controller = controller;
        initialize();
    }

    private void initialize() {
        // The layout must load before createComponents, which looks up its controls by id.
        loadDialogResource("com/tf/show/resources/SpeakerNotesDlg.ui", "com.tf.show.resources.ShowDlgResource", getClass().getClassLoader());
        createComponents();

        setTitle(StringResources.getString("IDS_SPEAKERNOTES_TITLE"));
    }

    private void createComponents() {
        slideNumberLabel = (JLabel) findComponent("IDC_DLG_SPEAKERNOTES_SLIDENUMBER");
        centerPanel = (JPanel) findComponent("IDC_DLG_SPEAKERNOTES_CENTERPANEL");
        closeButton = (JButton) findComponent("IDC_DLG_SPEAKERNOTES_CLOSEBUTTON");

        // Shows 1 until setSlideNumber sets the label together with its prefix.
        slideNumberLabel.setText("1");

        scrollPane = new JScrollPane();
        notesArea = new JTextArea();
        notesArea.setLineWrap(true);
        scrollPane.setViewportView(notesArea);
        // Line wrapping is on, so the text area never needs to scroll sideways.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(scrollPane, BorderLayout.CENTER);

        // Both listeners receive the dialog and reach the navigator through the static
        // getController.
        closeButton.addActionListener(new ApplyTextListener(this));
        notesArea.getDocument().addDocumentListener(new TextChangeListener(this));
    }

    /**
     * Sets the number of the current slide.
     * @param number The number of the current slide
     */
    public void setSlideNumber(int number) {
        // The number is zero-based, so slide 0 is shown as 1.
        slideNumberLabel.setText(StringResources.getString("IDS_SPEAKERNOTES_SLIDE") + ":" + String.valueOf(number + 1));
    }

    /**
     * Sets notes for the slide
     * @param notes The speaker notes for the slide
     */
    public void setNotes(String notes) {
        notesArea.setText(notes);
    }

    /**
     * Returns the navigator of the given dialog.
     * @param dialog The speaker notes dialog
     * @return The slideshow navigator
     */
    static SlideShowNavigator getController(SpeakerNotesDialog dialog) {
        return dialog.controller;
    }
}
