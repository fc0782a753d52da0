/*
 * Renders every slide of a presentation to JPEG or PNG images at one of four sizes, saves them in
 * an album folder named after the document, then runs platform scripts that hand the folder to
 * desktop applications. A CardLayout holds five step panes, and showStep keeps the title, header,
 * buttons, default button and preview image matched to the current step field. actionPerformed
 * drives Back and Next: Next on step 1 or 2 opens an IPodSession and, once a device is connected,
 * prepareExportTarget fixes exportPath; Next on step 3 stores format and size and starts a
 * ProgressMonitor thread. That thread writes one image per slide and then moves to step 5;
 * finishExport builds and runs the sync script and closes the dialog.
 */
package com.tf.show.ui.dlg;

import com.tf.io.XFile;
import com.tf.io.ipod.IPodSession;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPodExportDlg extends ShowDlg {
    //------------------------------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------------------------------
    // Components
    private JPanel imagePanel;
    /**
     * Painted with one of two images chosen by the current step, so showStep repaints it on every
     * change.
     */
    private JPanel previewPanel;

    private JPanel rightPanel;
    private JPanel contentPanel;

    private JPanel buttonPanel;
    private JLabel headerLabel;

    private JButton cancelButton;
    private JButton backButton;
    private JButton nextButton;

    // Layout stuff
    private CardLayout cardLayout;
    /**
     * showImage is drawn on steps 1, 3 and 4, and ipodImage on every other step (2 and 5).
     */
    private Image showImage;
    private Image ipodImage;

    /**
     * Steps 1 and 2 share one class; the step number passed in only selects which description
     * resource key the pane shows.
     */
    private IPodExportWizard1 step1Panel;
    private IPodExportWizard1 step2Panel;
    private IPodExportWizard3 step3Panel;
    private IPodExportWizard4 step4Panel;
    private IPodExportWizard5 step5Panel;

    // Export target
    private String exportPath;
    /**
     * Created on Next at step 1, replaced at step 2 while no device is connected, and read later
     * by prepareExportTarget and finishExport.
     */
    private IPodSession iPodSession;
    /**
     * Copied from the session in prepareExportTarget; target 1 exports through the temp directory,
     * target 2 into the session's directory, and finishExport branches on both values.
     */
    private int exportTarget;
    private int exportOption;

    // Variables
    private int step = 1;

    // Constants
    public final static int STEP_FIRST = 1;
    /**
     * Passed straight to saveImage as the format code; any other value produces ".jpg" file names,
     * and IPodExportWizard3 reports 1 for JPEG.
     */
    public static final int FORMAT_PNG = 4;
    /**
     * Size indexes are mapped to pixel sizes by getDimensionForSize.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_XLARGE = 3;

    // Export properties
    private int format;
    private int sizeIndex;

    // Worker thread
    private ProgressMonitor progressMonitor;

    /**
     * Creates the dialog.
     * 
     * @param presentation the presentation to export
     */
    public IPodExportDlg(final Presentation presentation) {
        super(presentation);
        setDefaultButton(nextButton);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadLayout() {
        // Components in the .ui resource are looked up by their IDC_ ids in initComponents, so an
        // id renamed in the resource makes findComponent there return a different result.
        loadDialogResource("com/tf/show/resources/IPodExportDlg.ui", "com.tf.show.resources.ShowDlgResource", getClass()
                .getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initComponents() {

        imagePanel = (JPanel) findComponent("IDC_DLG_IPODEXPORT_IMAGE_PANEL");
        rightPanel = (JPanel) findComponent("IDC_DLG_IPODEXPORT_RIGHT_PANEL");
        contentPanel = (JPanel) findComponent("IDC_DLG_IPODEXPORT_CONTENT_PANEL");
        headerLabel = (JLabel) findComponent("IDC_DLG_IPODEXPORT_HEADER_LABEL");
        buttonPanel = (JPanel) findComponent("IDC_DLG_IPODEXPORT_BUTTON_PANEL");

        cancelButton = (JButton) findComponent("IDC_DLG_IPODEXPORT_CANCEL");
        backButton = (JButton) findComponent("IDC_DLG_IPODEXPORT_BACK");
        nextButton = (JButton) findComponent("IDC_DLG_IPODEXPORT_NEXT");

        // Load preview background and the image
        showImage = ShowCommon.loadImage("com/tf/show/images/ipod_show.png", this);
        ipodImage = ShowCommon.loadImage("com/tf/show/images/ipod.png", this);
        // Reads the outer step field at paint time, so the shown image follows whichever step
        // showStep last set.
        previewPanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (step == 1 || step == 3 || step == 4) {
                    g.drawImage(showImage, 0, 0, showImage.getWidth(this),
                            showImage.getHeight(this), this);
                } else {
                    g.drawImage(ipodImage, 0, 0, ipodImage.getWidth(this),
                            ipodImage.getHeight(this), this);
                }

            }
        };

        // The preview area is 158x256; the image panel gets 16 more pixels of height (272) to fit
        // its 8-pixel top and bottom empty border, and the right panel is 256+35 = 291 high.
        Dimension imageSize = new Dimension(158, 256);
        imagePanel.setPreferredSize(new Dimension(imageSize.width, imageSize.height + 16));
        imagePanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add(previewPanel, BorderLayout.CENTER);

        rightPanel.setPreferredSize(new Dimension(310, imageSize.height + 35));

        // Set CardLayout used to manage different step panes
        cardLayout = new CardLayout();
        // Cards are registered as "step1" to "step5" because showStep builds the card name as
        // "step" + step; a new pane must follow that naming.
        contentPanel.setLayout(cardLayout);

        // Pane 1: Introduction
        step1Panel = new IPodExportWizard1(this, 1);
        contentPanel.add(step1Panel, "step1");

        // Pane 2: Shown while the iPod session is not ready
        step2Panel = new IPodExportWizard1(this, 2);
        contentPanel.add(step2Panel, "step2");

        // Pane 3: Select format and size
        step3Panel = new IPodExportWizard3(this);
        contentPanel.add(step3Panel, "step3");

        // Pane 4: Exporting images
        step4Panel = new IPodExportWizard4(this);
        contentPanel.add(step4Panel, "step4");

        // Pane 5: Finish
        step5Panel = new IPodExportWizard5(this);
        contentPanel.add(step5Panel, "step5");
    }

    @Override
    protected void setActionCommands() {

        // Header label
        headerLabel.setFont(ShowCommon.smallBoldFont);
    }

    @Override
    protected void initDefaults() {
        // showStep needs the card layout and panes from initComponents, so this must run after it.
        showStep(STEP_FIRST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addListeners() {
        // All three buttons share one listener; actionPerformed tells them apart by event source.
        cancelButton.addActionListener(this);
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
    }

    /**
     * Shows the given step.
     */
    public void showStep(final int stepNumber) {

        // Set before anything else because the preview paint and the ProgressMonitor thread both
        // read this field.
        step = stepNumber;

        // Name of the pane to display
        String paneName = "step" + step;

        // Show the specified page in the content panel
        cardLayout.show(contentPanel, paneName);

        // Start or quit iTunes depending on the step
        if (step == 3) {
            // Entering step 3 brings the music application forward on macOS or asks it to update
            // the device on Windows; entering step 4 quits it before rendering starts. runScript
            // waits for the process, so showStep blocks until the script exits.
            runITunesUpdate();
        } else if (step == 4) {
            runITunesQuit();
        }

        // Set the title
        String title = getString("IDS_DLG_IPODEXPORT_WIZARDPANE" + stepNumber);
        // Title and header keys take the step as suffix; step 3 reads
        // IDS_DLG_IPODEXPORT_WIZARDPANE3 and IDS_DLG_IPODEXPORT_HEADER3.
        setTitle(title);

        // Set the header title
        String resKey = "IDS_DLG_IPODEXPORT_HEADER" + stepNumber;
        String headerTitle = getString(resKey);
        headerLabel.setText(headerTitle);

        // Show or hide the back button based on the step displayed
        if (stepNumber == 1) {
            backButton.setVisible(false);
        } else {
            backButton.setVisible(true);
        }

        // Show or hide the button panel based on the step displayed
        if (stepNumber == 4 || stepNumber == 5) {
            // Steps 4 and 5 hide Cancel, Back and Next, so leaving step 4 depends on the worker
            // thread finishing or on cancelExport.
            buttonPanel.setVisible(false);
        } else {
            buttonPanel.setVisible(true);
        }

        // Make sure the default button is highlighted
        if (stepNumber == 5) {
            // Step 5 resets its own text and makes its own button the default in place of Next.
            step5Panel.resetText();
            step5Panel.getButton().requestFocus();
            setDefaultButton(step5Panel.getButton());
        } else {

            nextButton.requestFocus();
            setDefaultButton(nextButton);
        }

        previewPanel.repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keyTyped(final KeyEvent ke) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent action) {
        Object source = action.getSource();

        if (source == cancelButton) {
            closeDialog();
            return;

        } else if (source == backButton) {
            // Steps 2 and 3 both go back to step 1, because step 2 is only a waiting pane; Back is
            // hidden on steps 1, 4 and 5, so in practice it always lands on step 1.
            int nextStep = step - 1;

            if (step == 3 || step == 2) {
                nextStep = 1;
            }

            if (nextStep >= STEP_FIRST && nextStep <= 5) {
                showStep(nextStep);
            }

            return;
        } else if (source == nextButton) {
            // Defaults to the following step; the switch below may change it or return early to
            // stay put.
            int nextStep = step + 1;

            switch (step) {
            case 1:
                try {
                    // A fresh session is opened on every Next from step 1; if construction throws,
                    // the error message is shown and the dialog closes.
                    iPodSession = new IPodSession();
                } catch (Exception e) {
                    ShowCommon.logException(e);
                    ShowCommon.showChoiceDialog((Component) presentation,
                            ShowCommon.getApplicationTitle(), e.getMessage(),
                            2, -1);
                    closeDialog();
                    return;
                }

                // A connected device skips the waiting pane (1 -> 3); otherwise the wizard shows
                // step 2 (1 -> 2).
                if (iPodSession.isDeviceConnected()) {
                    if (!prepareExportTarget()) {
                        closeDialog();
                    }
                    nextStep = step + 2;
                    break;
                } else {
                    nextStep = step + 1;
                    break;
                }

            // While still disconnected, each Next retries with a new session; if the device is
            // still missing the early return keeps the wizard on step 2. If the session is already
            // connected, nextStep stays at 3.
            case 2:
                if (!iPodSession.isDeviceConnected()) {
                    try {
                        this.iPodSession = new IPodSession();
                    } catch (Exception e) {
                        ShowCommon.showChoiceDialog((Component) presentation,
                                ShowCommon.getApplicationTitle(), e.getMessage(),
                                2, -1);
                        closeDialog();
                        return;
                    }
                    if (iPodSession.isDeviceConnected()) {
                        if (!prepareExportTarget()) {
                            closeDialog();
                        }
                    } else {
                        return;
                    }
                }
                break;
            case 3:
                // Save the index of the size / format selected, thread will finish export
                setFormat(step3Panel.getFormat());
                setSizeIndex(step3Panel.getSizeIndex());

                // Start the worker thread that will export all slides
                if (progressMonitor != null && progressMonitor.isRunning()) {
                    progressMonitor.stopMonitor();
                    progressMonitor = null;
                }
                // The thread runs alongside showStep(4) below and itself advances the wizard to
                // step 5 when every slide is saved.
                progressMonitor = new ProgressMonitor(this);
                progressMonitor.start();

                break;

            default:
                // Steps 4 and 5 just advance by one, though their button panel is hidden.
                break;

            }

            if (nextStep >= STEP_FIRST && nextStep <= 5) {
                showStep(nextStep);
            }
        }
    }

    /**
     * Checks the status of the current session and reports it if it is not OK.
     * 
     * @return true if the session status is OK
     */
    private boolean checkSessionStatus() {
        // Only the exact status "OK" passes; any other text is shown to the user as the message.
        boolean isSessionOk = true;

        String sessionStatus = iPodSession.getStatus();
        if (!sessionStatus.equals("OK")) {
            ShowCommon.showChoiceDialog(this, ShowCommon.getApplicationTitle(), sessionStatus,
                    2, -1);
            isSessionOk = false;
        }

        return isSessionOk;
    }

    /**
     * Sets the export path based on the target and option specified.
     * 
     * @return false if the session is not ready or the export folder could not be set
     */
    private boolean prepareExportTarget() {
        boolean retValue = true;
        if (!checkSessionStatus()) {
            return false;
        }

        // Target and option are read once here and kept in fields for finishExport.
        exportTarget = iPodSession.getTarget();
        exportOption = iPodSession.getOption();
        switch (exportTarget) {
            case 1:
                // Case 1: Export to iPhoto through a temporary directory
                exportPath = com.tf.common.filesystem.util.TempDirUtil.getTempDirPath();
                XFile file = new XFile(exportPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                ShowCommon.debugLog("PHOTO Album", exportPath);
                break;

            // For a session directory "/pics" and a document "Talk.pptx" this creates
            // "/pics/Talk"; mkdir makes one level only and silently does nothing if the folder
            // exists. exportPath stays "/pics" because getOutputDirectory appends the album name
            // again.
            case 2:
                // Case 2: Export to selected folder.
                // Create a folder named after the album in the selected location
                File saveDir = new File(iPodSession.getDirectory() + ShowCommon.fileSeparator +
                        getAlbumName());
                saveDir.mkdir();
                try {
                    if (exportOption == 1) {
                        // With option 1 the session is also told the album folder name.
                        iPodSession.setFolderName(saveDir.getName());
                    }
                    exportPath = iPodSession.getDirectory();
                    ShowCommon.debugLog("FOLDER", "saveDir");
                } catch (Exception e) {
                    ShowCommon.logException(e);
                    retValue = false;
                }
                break;
            // Any other target leaves exportPath as it was and still reports success.
            default:
                break;
        }

        return retValue;
    }

    /**
     * Close the dialog.
     */
    private void closeDialog() {
        // Shared by cancel, failure and finish paths; hides and then releases the window.
        setVisible(false);
        dispose();
    }

    public void setFormat(final int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public void setSizeIndex(final int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public String getOutputDirectory() {
        // Joins the export path and album name with a trailing separator, so "/tmp" and "Deck"
        // give "/tmp/Deck/" and file names can be appended directly.
        return exportPath + ShowCommon.fileSeparator + getAlbumName() + ShowCommon.fileSeparator;
    }

    /**
     * Cuts at the last '.', so "Q3.final.pptx" becomes "Q3.final". If an extension is reported, the
     * name must contain a '.', otherwise substring(0, -1) throws.
     */
    private String getAlbumName() {
        String fileFullName = presentation.getDocument().getNameSuffix();

        // Take out extension
        if (!presentation.getDocument().getExtension().equals("")) {
            fileFullName = fileFullName.substring(0, fileFullName.lastIndexOf('.'));
        }

        return fileFullName;
    }

    // 320x240, 640x480, 800x600, 1024x768
    public Dimension getDimensionForSize(final int size) {
        int width = 0;
        int height = 0;

        switch (size) {
        case SIZE_SMALL:
            width = 320;
            height = 240;
            break;
        case SIZE_MEDIUM:
            width = 640;
            height = 480;
            break;
        case SIZE_LARGE:
            width = 800;
            height = 600;
            break;
        case SIZE_XLARGE:
            width = 1024;
            height = 768;
            break;
        default:
            width = 320;
            height = 240;
            break;
        }

        return new Dimension(width, height);
    }

    /**
     * Stops the export and closes the dialog.
     */
    public void cancelExport() {
        // Only clears the worker's flag; a slide already being rendered finishes before the thread
        // notices.
        if (progressMonitor != null) {
            progressMonitor.stopMonitor();
        }
        closeDialog();
    }

    /**
     * Activates iTunes (AppleScript) or asks iTunes to update the iPod (WScript).
     */
    private void runITunesUpdate() {
        // On macOS the buffer is an osascript shell command; on Windows it is JScript for the
        // Windows Script Host; on any other platform the buffer stays empty and nothing runs.
        StringBuffer script = new StringBuffer();
        if (ShowCommon.isMacLike()) {
            script.append("osascript ");
            script.append("-e 'tell application \"iTunes\" to activate'");
        } else if (ShowCommon.isWindowsLike()) {
            script.append("var iTunesApp = WScript.CreateObject(\"iTunes.Application\");\n");
            script.append("iTunesApp.UpdateIPod ();");
        }

        if (script.length() > 0) {
            runScript(script);
        }
    }

    /**
     * Quits iTunes.
     */
    private void runITunesQuit() {
        StringBuffer script = new StringBuffer();

        if (ShowCommon.isMacLike()) {
            script.append("osascript ");
            script.append("-e 'tell application \"iTunes\" to quit'");
        } else if (ShowCommon.isWindowsLike()) {
            script.append("var iTunesApp = WScript.CreateObject(\"iTunes.Application\");\n");
            script.append("iTunesApp.Quit ();");
        }

        if (script.length() > 0) {
            runScript(script);
        }
    }

    /**
     * Run the script to sync with iPod.
     */
    public void finishExport() {
        // Get export directory and album name
        final String exportDir = getOutputDirectory();
        final String albumName = getAlbumName();

        ShowCommon.debugLog("sync dir", exportDir);
        ShowCommon.debugLog("sync file", albumName);

        // Escaped forms for use inside the shell-quoted AppleScript strings
        final String scriptDir = quoteForScript(exportDir);
        final String scriptAlbum = quoteForScript(albumName);

        // List of scripts to be run
        StringBuffer cmd = new StringBuffer();

        // iPhoto picture export: inform the user, then replace the album in iPhoto
        if (exportTarget == 1 && exportOption == 1) {
            // Show album edit dialog
            String msg = StringResources.expandMacros(getString("IDS_DLG_STEP5_MSG1"), albumName);
            // The message with the album name is shown and must be dismissed before the import
            // script runs.
            ShowCommon.showChoiceDialog(this, ShowCommon.getApplicationTitle(), msg,
                    2, -1);

            //sync for Mac
            // Delete existing iPhoto album with the same name
            cmd.delete(0, cmd.length());
            // Within a try block the script first removes any album with the same name, moving its
            // photos to trash from last to first, so a failure there is only logged and the import
            // below still runs.
            cmd.append("osascript ");
            cmd.append("-e 'try' -e 'tell application \"iPhoto\"' ");
            cmd.append("-e 'set theAlbums to (get every album where name is \"" + scriptAlbum +
                    "\")' ");
            cmd.append("-e 'if theAlbums \u2260 {} then' ");
            cmd.append("-e 'set photo_count to the count of photos of albums \"" + scriptAlbum +
                    "\"' ");
            cmd.append("-e 'repeat with i from the photo_count to 1 by -1' ");
            cmd.append("-e 'add photo i of album \"" + scriptAlbum + "\" to trash album' ");
            cmd.append("-e 'end repeat' ");
            cmd.append("-e 'remove album \"" + scriptAlbum + "\"' ");
            cmd.append("-e 'end if' ");
            cmd.append("-e 'end tell' ");
            cmd.append("-e 'on error msg' ");
            cmd.append("-e 'log msg' ");
            cmd.append("-e 'end try' ");

            // Import temp album into iPhoto
            cmd.append("-e 'tell application \"iPhoto\"' ");
            cmd.append("-e 'new album name \"" + scriptAlbum + "\"' ");
            cmd.append("-e 'import album \"" + scriptAlbum + "\" from \"" + scriptDir + "\"' ");
            cmd.append("-e 'end tell' ");

            // This branch runs the import without the device update commands and returns without
            // checking the platform.
            runScript(cmd);

            closeDialog();

            return;
        }

        if (ShowCommon.isMacLike()) {
            cmd.delete(0, cmd.length());
            cmd.append("osascript ");
            // Branches on the session's current target rather than the stored exportTarget field.
            if (iPodSession.getTarget() == 1) {
                // Delete existing iPhoto album with the same name
                cmd.append("-e 'try' -e 'tell application \"iPhoto\"' ");
                cmd
                        .append("-e 'set theAlbums to (get every album where name is \"" +
                                scriptAlbum + "\")' ");
                cmd.append("-e 'if theAlbums \u2260 {} then' ");
                cmd.append("-e 'set photo_count to the count of photos of albums \"" + scriptAlbum +
                        "\"' ");
                cmd.append("-e 'repeat with i from the photo_count to 1 by -1' ");
                cmd.append("-e 'add photo i of album \"" + scriptAlbum + "\" to trash album' ");
                cmd.append("-e 'end repeat' ");
                cmd.append("-e 'remove album \"" + scriptAlbum + "\"' ");
                cmd.append("-e 'end if' ");
                cmd.append("-e 'end tell' ");
                cmd.append("-e 'on error msg' ");
                cmd.append("-e 'log msg' ");
                cmd.append("-e 'end try' ");

                // Import temp album into iPhoto
                cmd.append("-e 'tell application \"iPhoto\"' ");
                cmd.append("-e 'new album name \"" + scriptAlbum + "\"' ");
                cmd.append("-e 'import album \"" + scriptAlbum + "\" from \"" + scriptDir + "\"' ");
                cmd.append("-e 'end tell' ");
            } else if (iPodSession.getTarget() == 2) {
            }

            // Activate iTunes and update iPod
            cmd.append("-e 'tell application \"iTunes\"' ");
            cmd.append("-e 'activate' ");
            cmd.append("-e 'update \"iPod\"' ");
            cmd.append("-e 'end tell' ");

            runScript(cmd);
        } else if (ShowCommon.isWindowsLike()) {
            cmd.delete(0, cmd.length());
            // On Windows only the device update is requested; no album import is scripted.
            cmd.append("var iTunesApp = WScript.CreateObject(\"iTunes.Application\");\n");
            cmd.append("iTunesApp.UpdateIPod ();");

            runScript(cmd);
        }

        closeDialog();
    }

    // Escapes text for an AppleScript string literal inside a single-quoted shell argument.
    private static String quoteForScript(final String text) {
        // Null passes through unchanged.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped so the added backslashes are not
        // doubled again: a"b becomes a\"b.
        String escaped = text.replace("\\", "\\\\").replace("\"", "\\\"");
        // Each single quote becomes '\'' (close the shell quote, an escaped quote, reopen), so
        // Bob's becomes Bob'\''s.
        return escaped.replace("'", "'\\''");
    }

    // Run the given set of commands as a script and delete the script.
    private void runScript(final StringBuffer script) {
        // Always uses the same file name in the temp directory, so each call overwrites the
        // previous script.
        String dirPath = com.tf.common.filesystem.util.TempDirUtil.getTempDirPath() + ShowCommon.fileSeparator;
        String fileName = "tempScript";
        File scriptFile = null;

        if (ShowCommon.isMacLike()) {
            fileName = fileName + ".sh";
        } else if (ShowCommon.isWindowsLike()) {
            fileName = fileName + ".js";
        }

        try {
            scriptFile = new File(dirPath + fileName);
            FileWriter fw;
            // A write failure is only logged; the file is still run if the File object exists.
            fw = new FileWriter(scriptFile);
            fw.write(script.toString());
            fw.close();
        } catch (Exception e) {
            ShowCommon.logException(e);
        }

        // No script file, no point trying to run it
        if (scriptFile == null) {
            // scriptFile is assigned before the writer opens, so this returns only when building
            // the File itself failed.
            return;
        }

        final String path = scriptFile.getAbsolutePath();
        ShowCommon.debugLog("script path", path);

        if (ShowCommon.isMacLike()) {
            // The script runs through /bin/sh and waitFor blocks the caller until it exits; the
            // exit value is read but not used.
            String cmdArray[] = new String[] { "/bin/sh", path };
            try {
                Process p = Runtime.getRuntime().exec(cmdArray);
                p.waitFor();
                p.exitValue();
            } catch (Exception e) {
                ShowCommon.logException(e);
            }

        } else if (ShowCommon.isWindowsLike()) {
            // cscript receives the quoted path as one command string.
            String command = "cscript \"" + path + "\"";

            try {
                Process p = Runtime.getRuntime().exec(command);
                p.waitFor();
                p.exitValue();
            } catch (Exception e) {
                ShowCommon.logException(e);
            }
        }

        // The script has finished running, so it can be deleted
        if (scriptFile != null) {
            // Deleted only after the process has exited, so the running script never loses its
            // file.
            scriptFile.delete();
        }
    }

    // Inner Class
    class ProgressMonitor extends Thread {

        /**
         * running is set by run and cleared by stopMonitor; the export loop polls it together with
         * the thread's interrupt status.
         */
        private final IPodExportDlg dialog;
        boolean running;

        public ProgressMonitor(final IPodExportDlg dialog) {
            this.dialog = dialog;
        }

        /**
         * With no slides the thread returns without advancing, leaving the wizard on step 4.
         */
        public void run() {
            // Number of slides to export.
            int slideCount = dialog.presentation.getDocument().getShapeCount();
            if (slideCount == 0) {
                this.running = false;
                return;
            }

            this.running = true;

            // Set maximum value for progress bar
            step4Panel.setProgressMaximum(slideCount);

            // 320x240, 640x480, 800x600, 1024x768
            Dimension size = dialog.getDimensionForSize(dialog.getSizeIndex());
            Image output = null;
            Image slide = null;

            // Output folder
            String outputPath = dialog.getOutputDirectory();
            String albumName = dialog.getAlbumName();

            // delete succeeds only for a file or an empty folder; otherwise the folder's direct
            // files are deleted one by one before mkdir recreates it.
            File dir = new File(outputPath);
            if (dir.exists() && !dir.delete()) {
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
            }

            dir.mkdir();

            // Slide numbers are padded to three digits: the first slide of album "Deck" saved as
            // JPEG becomes "Deck001.jpg".
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumIntegerDigits(3);
            numberFormat.setMinimumIntegerDigits(3);
            String fileNameFormat = ".jpg";
            if (dialog.getFormat() == FORMAT_PNG) {
                fileNameFormat = ".png";
            }

            // Wait three seconds before exporting short presentations
            if (slideCount <= 5 && ShowCommon.isWindowsLike()) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    ShowCommon.logException(e);
                }
            }

            boolean cancel = false;
            for (int i = 0; i < slideCount; i++) {
                // The flag is checked before and after each render, so a cancel takes effect
                // within one slide.
                if (!running || interrupted()) {
                    cancel = true;
                    break;
                }

                // Get the slide image
                SlideShapeBase shape = dialog.presentation.getDocument().getShape(i);

                // Each slide is rendered straight to the chosen size, e.g. 640x480 for
                // SIZE_MEDIUM.
                slide = dialog.presentation.getDocument().getImageRenderer().renderSlideScaled(shape,
                        size.width, size.height);

                output = slide;

                if (!running || interrupted()) {
                    cancel = true;
                    break;
                }

                // Generate file name
                String name = numberFormat.format(i + 1.0d);
                String fileName = albumName + name + fileNameFormat;

                // Save the image
                dialog.presentation.getDocument().getImageRenderer().saveImage(output,
                        dialog.getFormat(), outputPath, fileName);

                // Reports i + 1 so the bar reaches the maximum (slideCount) after the last save.
                step4Panel.setProgressValue(i + 1);
            }

            // If monitor was cancelled
            if (cancel) {
                // Cancel closes the dialog; otherwise the step goes from 4 to 5 and showStep is
                // called from this worker thread.
                dialog.closeDialog();
            } else {
                // Export finished
                dialog.step = dialog.step + 1;
                dialog.showStep(dialog.step);
            }
            this.running = false;
        }

        public void stopMonitor() {
            // Does not interrupt the thread; run exits at its next flag check.
            this.running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }

}
