/*
 * Provides a modeless find and replace dialog that switches between a find layout and a replace
 * layout built from one set of components. Button clicks reach actionPerformed as action commands
 * and go to findNext, replaceCurrent, replaceAllMatches or closeDialog, which drive a StringFinder
 * for the presentation. After most commands, updateButtons refreshes which buttons are enabled.
 * The finder reports selection changes back through selectionChanged, which enables Replace only
 * while text is selected in replace mode.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.MessageDialogs;
import com.tf.common.dlgs.BaseDialog;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.text.ParagraphModel;
import com.tf.show.text.TextEditorPane;
import com.tf.show.text.event.SelectionEvent;
import com.tf.show.text.event.SelectionListener;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class implements a modeless dialog box for finding and replacing text.
 */
public class FindReplaceDlg extends BaseDialog implements ActionListener, SelectionListener {
    /** a debug message print flag */
    private static final boolean debugFlag = false;

    /**
     * These commands are set on the buttons in addListeners and compared by string in
     * actionPerformed, so the two uses must stay equal.
     */
    private static final String FIND_NEXT_CMD = "FindNext"; //$NON-NLS-1$
    private static final String REPLACE_CMD = "Replace"; //$NON-NLS-1$
    private static final String REPLACE_ALL_CMD = "ReplaceAll"; //$NON-NLS-1$
    private static final String CLOSE_CMD = "Close"; //$NON-NLS-1$
    private static final String HELP_CMD = "Help"; //$NON-NLS-1$
    
    private JTextField findField;
    private JTextField replaceField;
    private JButton findButton;
    private JButton closeButton;
    private JButton replaceButton;
    private JButton replaceAllButton;
    private JCheckBox caseCheck;
    private JCheckBox wordCheck;
    private JLabel replaceLabel;
    
    /**
     * findMode is true for the find layout and false for the replace layout.
     */
    private boolean findMode = true;
    private Presentation showApp;
    private StringFinder finder;

    /**
     * Construct a new modeless Replace dialog box. 
     */
    public FindReplaceDlg(Presentation app, boolean mode) {
        // The owner is the presentation only when it is a Frame, otherwise null; false makes the
        // dialog modeless.
        super(app instanceof Frame ? (Frame)app : null, false);
        showApp = app;
        finder = new StringFinder(showApp);
        this.findMode = mode;
        loadDialogResource(
            "com/tf/show/resources/ReplaceDlg.ui", //$NON-NLS-1$
            "com.tf.show.resources.ShowDlgResource", //$NON-NLS-1$
            this.getClass().getClassLoader());
        // The layout must load before bindComponents looks up its components, and both must come
        // before addListeners and setMode, which use those components.
        bindComponents();
        addListeners();
        setMode(mode);
        this.getRootPane().setDefaultButton(this.findButton);
        // Closing hides the dialog rather than disposing it, so the same dialog and its finder can
        // be shown again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Bind the components.
     */
    private void bindComponents() {
        
        replaceLabel = (JLabel)findComponent("IDC_REPLACE_REPLACE"); //$NON-NLS-1
        findField = (JTextField)findComponent("IDC_REPLACE_FINDFIELD"); //$NON-NLS-1$
        replaceField = (JTextField)findComponent("IDC_REPLACE_REPLACEFIELD"); //$NON-NLS-1
        caseCheck = (JCheckBox)findComponent("IDC_REPLACE_CASECHECK"); //$NON-NLS-1
        wordCheck = (JCheckBox)findComponent("IDC_REPLACE_WORDCHECK"); //$NON-NLS-1$
        findButton = (JButton)findComponent("IDC_REPLACE_FINDBUTTON"); //$NON-NLS-1
        replaceButton = (JButton)findComponent("IDC_REPLACE_REPLACEBUTTON"); //$NON-NLS-1
        replaceAllButton = (JButton)findComponent("IDC_REPLACE_REPLACEALLBUTTON"); //$NON-NLS-1
        closeButton = (JButton)findComponent("IDC_CLOSEBUTTON"); //$NON-NLS-1
    }
    
    /**
     * Toggle to the find mode.
     */
    private void setFindMode() {
            // The replace field, label and Replace All are hidden, while the Replace button stays
            // visible and enabled, so clicking it switches to replace mode through
            // actionPerformed.
            findMode = true;
            setTitle(getString("IDS_DLG_FIND_DLGTITLE")); //$NON-NLS-1$
            findButton.setVisible(true);
            replaceField.setVisible(false);
            replaceLabel.setVisible(false);
            replaceAllButton.setVisible(false);
            replaceButton.setEnabled(true);
            findField.requestFocus();
            updateButtons();
            repaint();
            // pack resizes the dialog to fit the components that remain visible.
            pack();
    }
    
    /**
     * Toggle to the replace mode.
     */
    private void setReplaceMode() {
            findMode = false; 
            setTitle(getString("IDS_DLG_REPLACE_DLGTITLE")); //$NON-NLS-1$
            // With an empty find field, all three action buttons start disabled; updateButtons
            // then sets Find and Replace All from the text and Replace from the current text
            // selection.
            if (this.findField.getText().length() == 0) {
                findButton.setEnabled(false);
                replaceAllButton.setEnabled(false);
                replaceButton.setEnabled(false);
            }
            else {
                findButton.setEnabled(true);
                replaceButton.setEnabled(true);
                replaceAllButton.setEnabled(true);
            }
                replaceField.setEnabled(true);
                replaceField.setVisible(true);
                replaceLabel.setVisible(true);
                replaceAllButton.setVisible(true);
                replaceButton.setVisible(true);
                updateButtons();
            replaceField.requestFocus();
                repaint();
                pack();
    }
    
    /**
     * Add the listeners on the components.
     */
    private void addListeners() {
        // Every edit of the find field refreshes the buttons, so they follow its text as the user
        // types.
        findField.getDocument().addDocumentListener(new DocumentListener() {
        
            public void changedUpdate(DocumentEvent e) {   
                updateButtons();
            }
    
            public void insertUpdate(DocumentEvent e) {
                updateButtons();
            }
        
            public void removeUpdate(DocumentEvent e) {
                updateButtons();
            }
        });

        this.findButton.addActionListener(this);
        this.findButton.setActionCommand(FindReplaceDlg.FIND_NEXT_CMD);

        this.closeButton.addActionListener(this);
        this.closeButton.setActionCommand(FindReplaceDlg.CLOSE_CMD);

        this.replaceButton.addActionListener(this);
        this.replaceButton.setActionCommand(FindReplaceDlg.REPLACE_CMD);

        this.replaceAllButton.addActionListener(this);
        this.replaceAllButton.setActionCommand(FindReplaceDlg.REPLACE_ALL_CMD);

        // Selection events from the finder come back to selectionChanged.
        finder.setSelectionListener(this);
    }
    
    /**
     * Updates the related buttons.
     */
    private void updateButtons() {
        String findText = findField.getText();
        if (findText.length() != 0) {
            findButton.setEnabled(true);
            replaceAllButton.setEnabled(true);
        }
        else {
            findButton.setEnabled(false);
            replaceAllButton.setEnabled(false);
        }

        // whole word matching is disabled if the text contains symbols
        boolean found = false;
        // Whole word stays enabled only when every character is a letter or digit; cat keeps it
        // enabled, while cat's disables it at the apostrophe.
        for (int i = 0; i < findText.length(); ++i) {
            char key = findText.charAt(i);
            if (!Character.isLetter(key) && !Character.isDigit(key)) {
                wordCheck.setEnabled(false);
                found = true;
            }
        }
        if (found == false) wordCheck.setEnabled(true);
        
        // In replace mode, the Replace button also depends on the editor's selection.
        if (isFindMode() == false) {
            updateReplaceButton();
        }
    }
    
    /**
     * Updates the related Replace button.
     */
    private void updateReplaceButton() {

        // Replace is enabled only when the active text view exists, is visible and its caret model
        // holds a non-empty selection.
        PlaceholderTextView editor = showApp.getDocumentViewPane().getActiveEditor().getActiveTextView();
            
        if (editor != null && editor.isVisible()) {
            TextEditorPane panel = editor.getTextEditorPane();
            ParagraphModel model = panel.getCaret();
                
            if (model.getSelectionStart() != model.getSelectionEnd()) {
                replaceButton.setEnabled(true);
            }
            else {
                replaceButton.setEnabled(false);
            }
        }
        else {
            replaceButton.setEnabled(false);
        }
    }
    
    /**
     * Resets the search.
     */
    public void resetSearch() {
        finder.reset();
        findField.requestFocus();
    }
    
    /**
     * Finds the next string matched.
     */
    public void findNext() {
        String query = findField.getText();
        
        // A changed query stops the finder before the new text is searched.
        if (finder.isQueryChanged(query)) {
            finder.stop();
        }
        
        // On a match the finder is marked running, the match is selected later and the query is
        // remembered, so a later call with the same query continues from there.
        if (finder.find(query, caseCheck.isSelected(), wordCheck.isSelected()) == true) {
            finder.setRunning(true);
            finder.selectFoundLater();
            finder.setQuery(query);
        }
        else {
            // A failure after earlier matches reports only the end of the search, while a failure
            // with no run in progress also reports that nothing was found. In both cases the
            // stored query is then cleared.
            if (finder.isRunning() == true) {
                MessageDialogs.showMessage(this, 
                                            getString("IDS_DLG_FINDREPLACE_ENDOFSEARCH"), //$NON-NLS-1$
                                            ShowCommon.getApplicationTitle(), 
                                            -1, 
                                            -1, null, null, null, (Component) this.showApp);
                    
                PlaceholderTextView editor = showApp.getDocumentViewPane().getActiveEditor().getActiveTextView();
                
                if (editor != null) {
                    TextEditorPane pane = editor.getTextEditorPane();
                    pane.replaceSelection(pane.getSelectedText());
                }
            }
            else {
                MessageDialogs.showMessage(this, 
                                            getString("IDS_DLG_FINDREPLACE_ENDOFSEARCH") + " " + getString("IDS_DLG_FINDREPLACE_CANNOTFIND"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                            ShowCommon.getApplicationTitle(), 
                                            -1, 
                                            -1, null, null, null, (Component) this.showApp);
            }
            
            if (this.isVisible() == true) {
                findButton.requestFocus();
            }
            
            finder.setQuery((String)null);
        }
    }
    
    /*
     * Replaces the current matched string.
     */
    public void replaceCurrent() {
        // The replacement goes into the current selection first, and findNext then moves to the
        // next match, so repeated clicks step through the matches.
        finder.replaceSelection(replaceField.getText());
        findNext(); 
    }
    
    /*
     * Closes the Find & Replace dialog.
     */
    public void closeDialog() {
        // Sending WINDOW_CLOSING takes the same path as the title bar close button, which hides
        // the dialog under HIDE_ON_CLOSE.
        dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
    }
    
    /*
     * Replaces all matches at once.
     */
    public void replaceAllMatches() {
        // The finder is stopped first so counting starts from a fresh search.
        finder.stop();
        
        int count = 0;
        
        // Batches all undo edits as one undo
        this.showApp.getDocumentViewPane().getUndoManager().setBatchEditing(true);
        // Batch editing is on while the loop runs, so all the replacements undo together, and the
        // loop ends when find returns false. For example, three matches give a count of 3 and
        // three replacements.
        while (finder.find(findField.getText(), caseCheck.isSelected(), wordCheck.isSelected())) {
            ++count;
            finder.replaceCurrent(replaceField.getText());
        }
        this.showApp.getDocumentViewPane().getUndoManager().setBatchEditing(false);

        if (count == 0) {
            ShowCommon.showChoiceDialog(
                (Component) this.showApp, 
                ShowCommon.getApplicationTitle(), 
                getString("IDS_DLG_FINDREPLACE_ENDOFSEARCH") + " " + getString("IDS_DLG_FINDREPLACE_CANNOTFIND"), 
                -1, 
                -1);
        }
        else {
            // The count is concatenated directly between the two strings, so those resources must
            // supply any spacing.
            ShowCommon.showChoiceDialog(
                (Component) this.showApp, 
                ShowCommon.getApplicationTitle(), 
                getString("IDS_DLG_FINDREPLACE_ENDOFSEARCH") + count + getString("IDS_DLG_FINDREPLACE_ENDOFREPLACEALL"), 
                -1, 
                -1);
        }
    }

    /* 
     * From interface java.awt.event.ActionListener.
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(REPLACE_CMD)) {
            // In find mode, Replace only switches to replace mode and returns before
            // updateButtons, because setReplaceMode refreshes the buttons itself.
            if (this.findMode == true) {
                setReplaceMode();            
                return;
            }
            else {
                replaceCurrent();
            }
        }
        else if (e.getActionCommand().equals(FIND_NEXT_CMD)) {
            findNext();
        }
        else if (e.getActionCommand().equals(REPLACE_ALL_CMD)) {
            replaceAllMatches();
        }
        else if (e.getActionCommand().equals(CLOSE_CMD)) {
            closeDialog();
        }
        // Every other command, including a replace in replace mode, ends with a button refresh.
        updateButtons();        
    }

    /**
     * Returns true if this dialog box is in Find mode.
     */

    public boolean isFindMode() {
        return this.findMode;
    }   
    
    /**
     * Sets the mode
     * @param mode true for find mode, false for replace mode.
     */
    public void setMode(boolean mode) {
        if (mode == true) {
            setFindMode();
        }
        else {
            setReplaceMode();
        }
    }
    
    /**
     * Notifies that the selection has been changed. 
     * 
     * @param e  The event to be processed.
     */
    public void selectionChanged(SelectionEvent e) {
        // Ignored while the dialog is hidden or in find mode; otherwise an empty selection, where
        // start equals end, disables Replace.
        if (this.isVisible() == true && this.isFindMode() == false) {
            if (e.getStart() == e.getEnd()) {
                replaceButton.setEnabled(false);
            }
            else {
                replaceButton.setEnabled(true);
            }
        }
    }    
}
