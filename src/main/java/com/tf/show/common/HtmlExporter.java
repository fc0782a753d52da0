package com.tf.show.common;

import com.tf.common.imageutil.util.ImageUtil;
import com.tf.drawing.util.UnitUtil;
import com.tf.io.XFile;
import com.tf.show.Presentation;
import com.tf.show.text.StyledTextDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

/**
 * HtmlExporter exports a presentation to a series of
 * HTML files.
 *
 */
public class HtmlExporter {
    /** ****************************************************************** */
    // Static Constants & Variables
    /** ****************************************************************** */

    /** Resolution */
    private static final int[][] resolutions = {
            // width, height
            { 544, 376 }, { 640, 480 }, { 720, 512 }, { 800, 600 }, { 1024, 768 }, { 1152, 882 }, { 1280, 1024 },
            { 1600, 1200 }, { 1800, 1440 }, { 1920, 1200 }
    };

    /** Template directory. */
    private static String templateDir = "com/tf/show/resources/html/";

    /** Main frame template. */
    private static String mainFrameTemplate = templateDir + "tmpl_frame_main.html";

    /** Empty frame template. */
    private static String emptyFrameTemplate = templateDir + "tmpl_frame_main_empty.html";

    /** Tabe frame template. */
    private static String tabFrameTemplate = templateDir + "tmpl_frame_tab.html";

    /** Page template. */
    private static String pageTemplate = templateDir + "tmpl_page.html";

    /** Image directory. */
    private static String imageDir = "com/tf/show/images/html/";

    /** Slide image file name marker. */
    private static String imagePathMarker = "%%IMAGE_PATH%%";

    /** Background color marker. */
    private static String bgColorMarker = "%%BG_COLOR%%";

    /** Total number of slides. */
    private static String slideNumMarker = "%%SLIDE_NUM%%";

    /** Slide bar marker. */
    private static String slideBarMarker = "%%SLIDE_BAR%%";

    /** Page title marker. */
    private static String titleMarker = "%%TITLE%%";

    /** Tab HTML page marker. */
    private static String tabHtmlMarker = "%%TAB_HTML%%";

    /** View HTML page marker. */
    private static String viewHtmlMarker = "%%VIEW_HTML%%";

    /** Button image file names. */
    private static String[] buttonImageNames = { "bg", "next1", "next1_p", "next1_s", "previous", "previous_p",
            "previous_s", "title_bg" };

    /** ****************************************************************** */
    // Local Variables
    /** ****************************************************************** */

    /** File separator. */
    private String fileSeparator = File.separator;

    /** Presentation for HTML generation. */
    private Presentation presentation;

    /** HTML file pathname. */
    private String outputDir;

    /** HTML file name. */
    private String fileName;

    /** HTML file base name. */
    private String baseName;

    /** Files directory name. */
    private String filesDirName;

    /** Slide rendering constraints. */
    private static final Object slideLock = new Object();

    /** Memory constraints. */
    private static final Object imageLock = new Object();

    /** Slide index variable. */
    private int slideIndex;

    /** Slide count. */
    private int slideCount;

    /** ****************************************************************** */
    // Constructors
    /** ****************************************************************** */

    /**
     * Constructor for the HtmlExporter.
     * 
     * @param presentation
     *            - slide presentation
     * @param outputDir
     *            - HTML file pathname
     * @param fileName
     *            - HTML file name
     */
    public HtmlExporter(Presentation presentation, String outputDir, String fileName) {
        this.presentation = presentation;
        this.outputDir = outputDir;
        this.fileName = fileName;
        // baseName is the text before the last dot, e.g. "deck.v2.html" gives "deck.v2". A fileName
        // with no dot makes stripExtension throw here.
        this.baseName = stripExtension(this.fileName);
        // Every page, image and button GIF is written under this directory name, e.g.
        // "deck.files".
        this.filesDirName = baseName + ".files";
    }

    /** ****************************************************************** */
    // Methods to save HTML
    /** ****************************************************************** */

    /**
     * Saves all slides of a presentation to an HTML file.
     * 
     * @return true if successful; false otherwise
     */
    public boolean export() {
        // Both catch branches set ret to false. An IOException is reported through its own
        // dialog.
        boolean ret = true;
        try {
            // check if presentation has no sildes
            boolean isNoSlide = presentation.getDocument().getShapeList().size() == 0;

            // With no slides, slideIndex and slideCount keep their default 0, so no slide pages
            // are written and the tab page lists no links.
            if (!isNoSlide) {
                // set slide index
                Dimension maxSize = presentation.getDocument().getEditState().getSize();
                // The resolution index selects a row of the resolutions table and must lie between
                // 0 and 9. For example, 3 gives 800 x 600. An index outside that range throws and
                // ends up in the Throwable branch.
                int pixWidth = resolutions[presentation.getSettings().getWebScreenSize()][0];
                int pixHeight = resolutions[presentation.getSettings().getWebScreenSize()][1];
                // Width and height go through the same conversion so both are in one unit before
                // they are compared with the viewport's maximum size.
                Dimension d = new Dimension(
                        UnitConverter.convertUnitsRounded((int) UnitUtil.fromPixels(pixWidth), 4, 2),
                        UnitConverter.convertUnitsRounded((int) UnitUtil.fromPixels(pixHeight), 4, 2));
                // The zoom percent is stored as the "slide index". renderSlide later passes it to
                // createSlideImage.
                int index = ShowCommon.getZoomPercent(maxSize, d, 0);
                setSlideIndex(index);

                // set slide count
                slideCount = presentation.getDocument().getShapeList().size();
            }

            // write files
            writeMainFrame(isNoSlide);
            // This must follow writeMainFrame, which creates the .files directory that the tab
            // page and slide pages are written into.
            writeTabPage();
            writeSlidePages();
            // The images subdirectory is created on demand by writeImageBytes.
            copyButtonImages(imageDir);
        } catch (IOException e) {
            ret = false;
            ShowCommon.logException(e);
            ShowCommon.showChoiceDialog((Component) presentation, ShowCommon.getApplicationTitle(),
                    StringResources.getString("IDS_EXPORTMSG_FAILTOSAVEHTML"), -1, -1);
        } catch (Throwable e) {
            ret = false;
            ShowCommon.logException(e);
            ShowCommon.showChoiceDialog((Component) presentation, ShowCommon.getApplicationTitle(),
                    StringResources.getString("IDS_EXPORTMSG_FAILTOCONVERTHTML"), -1, -1);
        }

        return ret;
    }

    /**
     * Saves slides of a presentation to an HTML file.
     * 
     * @param count
     *            - the number of slides to save
     * @return true if successful; false otherwise
     */
    public boolean exportSlides(int count) {
        // Unlike export, this uses a fixed zoom of 100 and shows no dialog on failure. Every error
        // only makes it return false.
        boolean ret = true;
        try {
            // check if presentation has no sildes
            boolean isNoSlide = presentation.getDocument().getShapeList().size() == 0;

            if (!isNoSlide) {
                // set slide index
                setSlideIndex(100);

                // set slide count
                this.slideCount = count;

                // get total number of slides
                int totalCount = presentation.getDocument().getShapeList().size();
                // The count is clamped to the real number of slides, e.g. a request for 12 with 8
                // slides gives 8. A zero or negative count writes no slide pages.
                if (this.slideCount > totalCount) {
                    this.slideCount = totalCount;
                }
            }

            // write files
            writeMainFrame(isNoSlide);
            writeTabPage();
            writeSlidePages();
            copyButtonImages(imageDir);
        } catch (Throwable e) {
            ShowCommon.logException(e);
            ret = false;
        }

        return ret;
    }

    /** ****************************************************************** */
    // Methods to write HTML pages and related data
    /** ****************************************************************** */

    /**
     * Writes the main frame HTML page.
     * 
     * @param isNoSlide
     *            - true if presentation has no slides
     * @throws Throwable
     */
    private void writeMainFrame(boolean isNoSlide) throws Throwable {
        // outputDir is concatenated with no separator, so it must already end with one, e.g.
        // "/out/" + "deck.files".
        XFile dir = null, file = null;

        // create the directory
        dir = ResourceUtil.newXFile(outputDir + filesDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // set output path
        String outputPath = outputDir + fileName;

        // create the main frame template
        StringBuffer tbuff = null;

        // just for no-slide presentation
        if (isNoSlide) {
            // The empty-frame template is written as read, with no markers replaced.
            tbuff = readTemplate(emptyFrameTemplate);
        }
        // for presentation having slides
        else {
            // The main template links to files inside filesDirName, so its paths must match the
            // names used by writeTabPage and writeSlideFiles.
            tbuff = fillMainTemplate(readTemplate(mainFrameTemplate));
        }

        // write the data to a file
        writeFile(outputPath, tbuff);
    }

    /**
     * Writes the tab HTML page.
     * 
     * @throws Throwable
     */
    private void writeTabPage() throws Throwable {
        // set output path
        String outputPath = outputDir + filesDirName + fileSeparator + baseName + "Tab.html";

        // create the tab template
        StringBuffer tbuff = fillTabTemplate(readTemplate(tabFrameTemplate));

        // write the data to a file
        writeFile(outputPath, tbuff);
    }

    /**
     * Writes slide HTML pages.
     * 
     * @throws Throwable
     */
    private void writeSlidePages() throws Throwable {
        String message = StringResources.getString("IDS_ETC_SAVING") + " : " + fileName + " ";
        // Progress is reported as i after slide i is written, so the last value set before
        // endProgress is slideCount - 1.
        presentation.startProgress(message, slideCount);
        for (int i = 0; i < slideCount; i++) {
            // write slide pages
            writeSlide(i);

            // increase progress bar number
            presentation.setProgress(i);
        }
        presentation.endProgress();
    }

    /**
     * Writes a slide HTML page.
     * 
     * @param pgNum
     *            - page number
     * @throws Throwable
     */
    private void writeSlide(int pgNum) throws Throwable {
        // write slide image file
        writeSlideFiles(pgNum, true);
    }

    /**
     * Writes slide files (actual resource files).
     * 
     * @param pgNum
     *            - page number
     * @throws Throwable
     */
    private void writeSlideFiles(int pgNum, boolean sub) throws Throwable {
        XFile pageFile = null, imageFile = null;

        // set path
        String pagePath = null, imagePath = null;
        if (sub) {
            // For example "/out/" + "deck.files" + "/" + "deck" + 3 gives
            // "/out/deck.files/deck3.html". The PNG goes beside it as "/out/deck.files/deck3.png".
            pagePath = outputDir + filesDirName + fileSeparator + baseName + pgNum + ".html";

            // set image path
            final int imageSuffixLen = ".html".length();
            // The last five characters, ".html", are removed and replaced by ".png".
            imagePath = pagePath.substring(0, pagePath.length() - imageSuffixLen) + ".png";
        } else {
            pagePath = outputDir + fileSeparator + baseName + pgNum + ".html";

            // set image path
            final int imageSuffixLen = ".html".length();
            imagePath = pagePath.substring(0, pagePath.length() - imageSuffixLen) + ".png";
        }

        // create the page template
        StringBuffer buff = fillPageTemplate(readTemplate(pageTemplate), pgNum);

        // write the data to a file
        writeFile(pagePath, buff);

        Image img = null;

        // render the image
        synchronized (slideLock) {
            // The lock is static, so slide rendering is serialized across all exporter instances.
            img = renderSlide(pgNum);
        }

        // write the image to a file
        if (img != null) {
            writeImage(imagePath, img);
        }

        // flush the image
        synchronized (imageLock) {
            // The flush also holds a static lock, so it runs one at a time across instances.
            if (img != null) {
                img.flush();
                img = null;
            }
        }
    }

    /** ****************************************************************** */
    // Methods to deal with template
    /** ****************************************************************** */

    /**
     * Reads a template file.
     * 
     * @param path
     *            - template path
     * @return character array of a template file
     */
    private StringBuffer readTemplate(String path) {
        char[] cbuff = ResourceUtil.loadResourceChars(path);
        StringBuffer tbuff = new StringBuffer();
        tbuff.append(cbuff);
        return tbuff;
    }

    /**
     * Fills the main frame template.
     * 
     * @param tbuff
     *            - template buffer
     */
    private StringBuffer fillMainTemplate(StringBuffer tbuff) {
        // page title
        String title = baseName + ".html";

        // set tab file name
        String tabHtml = filesDirName + fileSeparator + baseName + "Tab.html";

        // set initial page file name
        String viewHtml = filesDirName + fileSeparator + baseName + 0 + ".html";

        // replace template markers with correct information
        tbuff = replaceMarker(tbuff, titleMarker, title);
        // The platform File.separator is used inside these HTML paths, so they contain a backslash
        // on Windows.
        tbuff = replaceMarker(tbuff, tabHtmlMarker, tabHtml);
        // The frame opens on slide page 0.
        tbuff = replaceMarker(tbuff, viewHtmlMarker, viewHtml);

        return tbuff;
    }

    /**
     * Fills the page template.
     * 
     * @param tbuff
     *            - template buffer
     */
    private StringBuffer fillPageTemplate(StringBuffer tbuff, int pgNum) {
        // image file name
        String imagePath = baseName + pgNum + ".png";

        // background color
        int fillMode = presentation.getSettings().getWebColor();
        String bgColor = "ffffff";
        // Only colour mode 3 gives a black background. Every other mode keeps white.
        if (fillMode == 3) {
            bgColor = "000000";
        }

        // replace template markers with correct information
        tbuff = replaceMarker(tbuff, imagePathMarker, imagePath);
        tbuff = replaceMarker(tbuff, bgColorMarker, bgColor);

        return tbuff;
    }

    /**
     * Fills the tab template.
     * 
     * @param tbuff
     *            - template buffer
     */
    private StringBuffer fillTabTemplate(StringBuffer tbuff) {
        // slide bar information
        String slideList = "";

        // set number of slides to save
        tbuff = replaceMarker(tbuff, slideNumMarker, (slideCount + 2) + "");

        // get slide information
        for (int i = 0; i < slideCount; i++) {
            // Link i points to page i, so the number of links equals the number of slide pages
            // written.
            slideList += slideLink(baseName, i);
        }

        // replace template markers with correct information
        tbuff = replaceMarker(tbuff, slideBarMarker, slideList);

        return tbuff;
    }

    /**
     * Writes a slide link to html file.
     * 
     * @param fileName
     *            - html file name
     * @param slideNum
     *            - slide number
     */
    private String slideLink(String fileName, int slideNum) {
        // get slide title
        final StyledTextDocument doc = presentation.getDocumentViewPane().getSelectionModel().getTextRun(slideNum, 0);
        String title = "";
        if (doc != null) {
            try {
                // If reading the text fails, title stays "" and the "Slide N" label below is used
                // instead.
                title = doc.getText(0, doc.getLength());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Escaping happens before the empty check. title is never null here, because it starts as
        // "" and escapeHtml keeps non-null input non-null.
        title = escapeHtml(title);

        // if we have no title to give, we use Slide NUM. as the link text.
        int slideNum1 = slideNum;
        // The label is 1-based while the href and setSlide argument stay 0-based. Slide 0 links to
        // "deck0.html" with the label number 1.
        slideNum1++;
        if (title == null || title.equalsIgnoreCase("")) {
            title = StringResources.getString("IDS_EXPORTMSG_SLIDE") + (slideNum1);
        }

        // create a link markup for this slide. we are assuming "OnCLick" works
        // without any problem
        String text = "[<FONT Color=#001100><A href=\"" + fileName + "" + slideNum
                + ".html\" target=body OnClick=\"javascript:setSlide(" + slideNum + ")\">" + title + "</A></FONT>]<br>\n";

        return text;
    }

    /**
     * Escapes HTML special characters; returns null for null.
     */
    private static String escapeHtml(String s) {
        // Only &, <, > and " are escaped. Other characters, including the single quote, pass
        // through unchanged.
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '&') {
                sb.append("&amp;");
            } else if (ch == '<') {
                sb.append("&lt;");
            } else if (ch == '>') {
                sb.append("&gt;");
            } else if (ch == '"') {
                sb.append("&quot;");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the template buffer to a file.
     * 
     * @param outputName
     *            - file name to save
     * @param tbuff
     *            - template buffer
     */
    private void writeFile(String outputName, StringBuffer tbuff) throws Throwable {
        // getBytes() encodes with the platform default charset, so non-ASCII titles depend on the
        // machine's encoding.
        ResourceUtil.writeFile(outputName, tbuff.toString().getBytes());
    }

    /** ****************************************************************** */
    // Others
    /** ****************************************************************** */

    /**
     * Replaces the old template marker with the new marker.
     * 
     * @param sbuff
     *            - string buffer to be replaced
     * @param marker
     *            - target marker to be replaced
     * @param value
     *            - new value to be replaced
     * @return a new string file with newly added marker
     */
    static StringBuffer replaceMarker(StringBuffer sbuff, String marker, String value) {
        // get index
        int index = sbuff.toString().indexOf(marker);

        // replace if marker exists
        if (index >= 0) {
            // Only the first occurrence of the marker is replaced, and a new buffer is returned.
            // For example, "a%%TITLE%%b" (11 chars) with "x" builds an array of 11 - 9 + 1 = 3
            // chars: "axb".
            int origStrLen = sbuff.length();
            int markerLen = marker.length();
            int valueLen = value.length();

            // prepare array
            char[] array = new char[origStrLen - markerLen + valueLen];

            // replace characters
            sbuff.getChars(0, index, array, 0);
            value.getChars(0, valueLen, array, index);
            // The tail after the marker is copied to start right after the inserted value.
            sbuff.getChars(index + markerLen, origStrLen, array, index + valueLen);

            return new StringBuffer().append(array);
        }

        // When the marker is absent, the same buffer is returned unchanged.
        return sbuff;
    }

    /**
     * Renders a slide.
     * 
     * @param pgNum
     *            - page number
     * @throws Throwable
     */
    private Image renderSlide(int pgNum) throws Throwable {
        // get the slide index
        int index = getSlideIndex();

        // render the slide
        Image img = presentation.getDocument().getImageRenderer().getSlideImage(pgNum, index);

        // A null image is only logged. The caller then skips the PNG write and the flush.
        if (img == null) {
            ShowCommon.debugLog(ShowCommon.getCallerName(), "Fail to create slide image");
        }

        return img;
    }

    /**
     * Copies button images to a disk.
     * 
     * @param prefix
     *            - directory path to button images
     * @throws Throwable
     */
    private void copyButtonImages(String prefix) throws Throwable {
        // set the full path
        String newPrefix = outputDir + filesDirName + fileSeparator + "images" + fileSeparator;

        // target button names
        for (int i = 0; i < buttonImageNames.length; i++) {
            // The source GIFs are class-path resources, e.g. "com/tf/show/images/html/next1.gif".
            // They are copied to "<files dir>/images/next1.gif".
            String path = prefix + buttonImageNames[i] + ".gif";
            // write image
            writeImageBytes(newPrefix + buttonImageNames[i] + ".gif", ResourceUtil.loadResourceBytes(path));
        }
    }

    /**
     * Writes image bytes to a local file.
     * 
     * @param path
     *            - image file path
     * @param bytes
     *            - image bytes
     * @throws Throwable
     */
    private void writeImageBytes(String path, byte[] bytes) throws Throwable {
        // A resource that cannot be loaded is skipped without error, so its GIF is simply absent
        // from the output.
        if (bytes == null) {
            return;
        }

        XFile dir = null, tempPath = null;

        // create directory if neccessary
        dir = ResourceUtil.newXFile(outputDir + filesDirName + fileSeparator + "images");
        if (!dir.exists()) {
            dir.mkdirs();
            tempPath = new XFile(outputDir + filesDirName + fileSeparator + "images");
        }

        // write file
        ResourceUtil.writeFile(path, bytes);
    }

    /**
     * Writes the image to a disk.
     * 
     * @param path
     *            - file location
     * @param image
     *            - image to be saved
     */
    private void writeImage(String path, Image image) throws Throwable {
        ImageUtil.toPNGWithMinColor(image, new XFile(path), 4);
    }

    /**
     * Sets the slide number.
     */
    private void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    /**
     * Returns the slide number.
     */
    private int getSlideIndex() {
        return slideIndex;
    }

    /** ****************************************************************** */
    // Static methods
    /** ****************************************************************** */

    /**
     * Returns the part of a file name before its last dot.
     */
    static String stripExtension(String s) {
        // A string with no dot makes lastIndexOf return -1 and substring throw.
        return s.substring(0, s.lastIndexOf("."));
    }
}
