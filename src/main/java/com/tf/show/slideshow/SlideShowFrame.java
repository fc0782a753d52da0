/*
 * Hosts a slideshow in a borderless black window. The constructor builds the action map, a
 * SlideCanvas scaled to the screen or to the editor's area, a navigator and the slide-list popup,
 * and present then shows the window and the first step. Keys and mouse clicks drive the navigator.
 * While the navigator runs, mouse drags draw ink strokes straight onto the window and record them
 * in three parallel vectors that paint replays. The full-screen and presentation flags are static,
 * so the most recently built frame sets them for every reader. dispose leaves Mac full-screen,
 * stops the render thread and detaches the frame from its pane.
 */
package com.tf.show.slideshow;

import com.tf.common.awt.ScreenUtils;
import com.tf.common.control.ColorChooser;
import com.tf.common.swing.MouseEventUtils;
import com.tf.common.util.PlatformUtils;
import com.tf.drawing.ColorPalette;
import com.tf.show.action.ShowAcceleratorKeyTable;
import com.tf.show.action.ShowAcceleratorKeyTable_mac;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.StringResources;
import com.tf.show.slideshow.action.SlideShowAction;
import com.tf.show.slideshow.action.SlideShowActionConstant;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.ui.DocumentViewPane;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The slideshow frame.
 */
public class SlideShowFrame extends JFrame implements MouseListener, MouseMotionListener, KeyListener, FocusListener {
    /**
     * Static and shared by every frame, and other classes read them through isFullScreenMode and
     * isPresentationMode; each constructor overwrites both.
     */
    private static boolean fullScreenMode = false;
    private static boolean presentationMode = false;

    SlideListPopup slideListPopup;

    ShowDocument document;
    SlideShowNavigator controller;
    public DocumentViewPane application;

    ShowActionMap actionMap;

    public static final int PEN_NONE = 0;
    public static final int PEN_NORMAL = 1;
    public static final int PEN_WIDE = 2;
    public static final int PEN_ERASE = 3;

    private RenderThread renderThread;

    /**
     * Ink state: lastPoint is the end of the last segment drawn, strokePolygon collects the stroke
     * in progress, and the three vectors hold finished strokes with matching indices.
     */
    Point lastPoint = null;
    Polygon strokePolygon = new Polygon();
    Color penColor = null;
    Vector strokes = new Vector();
    Vector strokeWidths = new Vector();
    Vector strokeColors = new Vector();
    /**
     * Turned on by a press while the navigator runs; paint replays strokes only while it is set.
     */
    boolean drawing = false;

    /**
     * The constructor
     * @param document the document
     * @param application the document view pane containing the document
     * @param autoAdvance true to start with the current slide
     */
    public SlideShowFrame(ShowDocument document, DocumentViewPane application, boolean autoAdvance) {
        this(document, application, autoAdvance, -1, 0);
    }

    /**
     * @param document the document
     * @param application the document view pane containing the document
     * @param autoAdvance true to start with the current slide
     * @param startingSlide the step (object index) a preview starts with, or -1
     * @param slideShowType 0 for a full screen show, otherwise a presentation in the work area
     */
    public SlideShowFrame(ShowDocument document, DocumentViewPane application, boolean autoAdvance, int startingSlide,
            int slideShowType) {

        this.setTitle(StringResources.getString("IDS_ETC_SLIDESHOWTITLE") + " - [" + document.getNameSuffix() + "]");
        this.setIconImage(ShowCommon.loadImage("com/tf/show/images/title_show_16.gif", this));

        // Type 0 sets full-screen mode and any other type sets presentation mode. Each flag is
        // set from the type, so the other flag is cleared.
        setFullScreenMode(slideShowType == 0);
        setPresentationMode(slideShowType != 0);

        this.document = document;

        // The action map is built next, before the canvas and slide list, which both take it.
        this.application = application;

        // Initialize actions.
        createActionMap();

        // On platforms that allow undecorated frames the title bar is removed, and a Mac-like
        // full-screen show also claims the default screen device, which dispose releases.
        if (PlatformUtils.supportsUndecorated()) {
            setUndecorated(true);

            if (ShowCommon.isMacLike() && !isPresentationMode()) {
                GraphicsDevice defaultDevice = GraphicsEnvironment.getLocalGraphicsEnvironment()
                        .getDefaultScreenDevice();
                defaultDevice.setFullScreenWindow(this);
            }
        }

        this.setBackground(Color.BLACK);
        getContentPane().setBackground(Color.BLACK);

        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addKeyListener(this);

        boolean isPresentationMode = (slideShowType != 0);

        // Set screen bounds
        Dimension screenSize = ScreenUtils.getScreenSize();
        // A full-screen show covers the whole screen. A presentation covers the current view's area
        // on screen.
        int frameX = 0, frameY = 0, frameWidth = screenSize.width, frameHeight = screenSize.height;
        // A presentation takes the current editor's on-screen location and size, so the editor
        // must be showing.
        if (isPresentationMode) { // If presentation mode
            Rectangle workRect = new Rectangle(application.getCurrentEditor().getLocationOnScreen(), application.getCurrentEditor().getSize());
            frameX = workRect.x;
            frameY = workRect.y;
            frameWidth = workRect.width;
            frameHeight = workRect.height;
        }
        this.setBounds(frameX, frameY, frameWidth, frameHeight);
        // With a null layout, the canvas gets its size from applySize and not from a layout
        // manager.
        getContentPane().setLayout(null);

        // Create SlideCanvas.
        SlideCanvas canvas = new SlideCanvas(this, application, document);

        // Set the zoom factor
        int zoom = application.getCurrentEditor().getZoom();

        // Scale the slide to fit the screen.
        if (!isPresentationMode) {
            // Zoom to fit a slide to the screen.
            Dimension slideSize = application.getSelectionModel().getEditState().getSize();
            // The smaller ratio names the limiting side. For example, a 1920x1080 screen and a
            // 720x540 slide give scaleX 2.67 and scaleY 2.0, so the height branch is taken and the
            // whole slide fits.
            float scaleX = (float) screenSize.width / (float) slideSize.width;
            float scaleY = (float) screenSize.height / (float) slideSize.height;

            // The zoom is 100 while toLogical converts the screen size. The division then
            // truncates to a whole percent.
            canvas.setScale(100);

            if (scaleX < scaleY) { // Fit the slide to the screen width.
                // For example, if toLogical gives 960 for the width and the slide is 720 wide,
                // zoom is 960 * 100 / 720 = 133.
                zoom = canvas.toLogical(screenSize.width) * 100 / slideSize.width;
            }
            else { // Fit the slide to the screen height.
                zoom = canvas.toLogical(screenSize.height) * 100 / slideSize.height;
            }
        }

        // Set the zoom factor
        canvas.setScale(zoom);

        // Apply new size of slide canvas.
        canvas.applySize(new Dimension(frameWidth, frameHeight));

        canvas.initShapeViews();

        // Set action map.
        canvas.setActionMap(actionMap);

        // Add canvas to the content pane of this frame.
        getContentPane().add(canvas);

        // A presentation gets an AutoSlideShowNavigator and a full-screen show gets the plain
        // SlideShowNavigator; both receive the same starting slide and type.
        if (isPresentationMode) {
            this.controller = new AutoSlideShowNavigator(document, canvas, autoAdvance, startingSlide, slideShowType);
        }
        else {
            this.controller = new SlideShowNavigator(document, canvas, autoAdvance, startingSlide, slideShowType);
        }

        addFocusListener(this);

        int firstSlide = 0;
        int lastSlide = 0;
        // When isFlagFour is set in a full-screen show, the list covers the document's stored
        // range, with one subtracted from each end to match the zero-based indices of the other
        // branch; otherwise it covers every slide.
        if (document.getPptRecords().isFlagFour() && !isPresentationMode()) {
            firstSlide = document.getPptRecords().getRangeStart() - 1;
            lastSlide = document.getPptRecords().getRangeEnd() - 1;

        }
        else {
            firstSlide = 0;
            lastSlide = document.getShapeCount() - 1;
        }

        int slideCount = document.getShapeCount();
        Hashtable slideTitles = new Hashtable();
        int curSlideIndex = 0;
        int curSlide = document.getShapeIndex();
        int index = 1;
        // Builds the popup's titles, keyed by the slide index as a string. A slide's title is its
        // first text run cut to 30 characters. A slide without text gets the resource label plus a
        // counter that counts only untitled slides, so untitled slides 2 and 5 become numbers 1
        // and 2.
        for (int i = firstSlide; i <= lastSlide; i++) {
            String title = null;
            StyledTextDocument doc = document.getTextRun(i, 0);
            if (doc != null) {
                try {
                    title = doc.getText(0, doc.getLength());
                }
                catch (Throwable t) {
                    // A failure while reading the text is printed, and the slide falls back to the
                    // numbered label.
                    t.printStackTrace();
                }
            }
            if (title == null || title.equals("")) {
                title = StringResources.getString("IDS_EXPORTMSG_SLIDE") + index++;
            }
            else {
                if (title.length() > 30) {
                    title = title.substring(0, 30);
                }
            }
            slideTitles.put(i + "", title);
            if (i == curSlide)
                curSlideIndex = i;
        }

        // The popup gets the frame as its invoker and a listener that repaints the frame when the
        // popup closes.
        slideListPopup = new SlideListPopup(actionMap, slideTitles, curSlide, document.getShapeCount());
        slideListPopup.setVisible(false);
        slideListPopup.setInvoker(this);
        slideListPopup.addPopupMenuListener(new PopupRepaintListener(this));
    }

    public SlideShowNavigator getController() {
        return controller;
    }

    public RenderThread getRenderThread() {
        // Created and started on the first request only; dispose interrupts and drops it, so a
        // later call starts a fresh thread.
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
        return renderThread;
    }

    /**
     * Make the slideshow appear
     */
    public void present() {
        // Focus is requested after the window is shown so that this frame's key listener receives
        // navigation keys, and then the navigator renders its step.
        setVisible(true);
        this.requestFocus();
        controller.showStep();
    }

    /**
     * The popup is refreshed with the visible slide and the current slide count each time before
     * it is shown.
     */
    public void showPopupAt(int x, int y) {
        slideListPopup.setLocation(x, y);
        slideListPopup.update(controller.getVisibleSlide(), document.getShapeCount());
        slideListPopup.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public void keyPressed(KeyEvent e) {
        // Only the backward keys repaint the frame afterwards; keys not listed do nothing.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                controller.next();
                break;
            case KeyEvent.VK_ESCAPE:
                controller.stop();
                break;
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_UP:
                controller.previous();
                repaint();
                break;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    // /////////////////////////////////////////////////////////////////////////
    // Action
    // /////////////////////////////////////////////////////////////////////////

    public void createActionMap() {
        this.actionMap = new ShowActionMap();

        // One action is built for each id in SlideShowActionConstant.Go and stored under that id.
        int[] gotypes = SlideShowActionConstant.Go;
        for (int idx = 0; idx < gotypes.length; ++idx) {
            actionMap.putAction(gotypes[idx], createAction(gotypes[idx]));
        }
        Object action = null;
    }

    private SlideShowAction createAction(int id) {
        // The info array is read by position: class name, command, icon, text, tooltip, long
        // tooltip, mnemonic.
        Object[] obj = SlideShowActionConstant.getActionInfo(id);
        String prefix = "com.tf.show.slideshow.action.";
        Object actionClassName = obj[0];
        Object actionCommand = obj[1];
        Object iconName = obj[2];
        Object text = obj[3];
        Object toolTipText = obj[4];
        Object longToolTipText = obj[5];
        Object mnemonicKey = obj[6];

        String className = null;
        KeyStroke acceleratorKey = null;

        // Mac-like platforms drop the parenthesized mnemonic from the text and take accelerators
        // from the Mac table, so text must be non-null there.
        if (ShowCommon.isMacLike()) {
            text = stripMnemonic(text.toString());
            acceleratorKey = ShowAcceleratorKeyTable_mac.getAccelerator(id);
        }
        else {
            acceleratorKey = ShowAcceleratorKeyTable.getAccelerator(id);
        }

        SlideShowAction action = null;

        try {
            Class aClass = null;
            ClassLoader cl = getClass().getClassLoader();
            // The class name is resolved in the action package through this class's loader, or
            // through Class.forName when that loader is null; a null name yields a
            // NoOpSlideShowAction.
            if (actionClassName != null) {
                className = prefix + actionClassName.toString();
                if (cl == null) {
                    aClass = Class.forName(className);
                }
                else {
                    aClass = cl.loadClass(className);
                }
            }

            if (aClass == null) {
                action = new NoOpSlideShowAction(this);
            }
            else {
                // Reflective creation needs a public no-argument constructor, and the class must
                // extend SlideShowAction or the cast fails into the catch below.
                action = (SlideShowAction) aClass.newInstance();
            }

            if (actionCommand != null) {
                action.putValue(Action.ACTION_COMMAND_KEY, actionCommand.toString());
            }

            if (text != null) {
                action.putValue(Action.NAME, text);
            }

            if (toolTipText != null) {
                action.putValue(Action.SHORT_DESCRIPTION, toolTipText);
            }

            if (longToolTipText != null) {
                action.putValue(Action.LONG_DESCRIPTION, longToolTipText);
            }

            if (mnemonicKey != null) {
                action.putValue(Action.MNEMONIC_KEY, mnemonicKey);
            }

            // The accelerator is attached only when it has a key code or modifiers, and the table
            // must return a non-null KeyStroke here.
            if (acceleratorKey.getKeyCode() != 0 || acceleratorKey.getModifiers() != 0) {
                action.putValue(Action.ACCELERATOR_KEY, acceleratorKey);
            }
        }
        catch (Exception e) {
            // Any failure is printed, and the method returns whatever action was built so far,
            // which is null if creation itself failed.
            e.printStackTrace();
        }

        return action;
    }

    /**
     * Removes a parenthesized mnemonic such as <code>(F)</code> from <code>s</code>. It does nothing unless there is
     * exactly one upper or lower case alphabet between the first <code>(</code> and the first <code>)</code>. If
     * <code>s</code> is <code>null</code>, it returns <code>null</code>.
     * 
     * @param s A string
     * @return The stripped string, the original string or <code>null</code>
     */
    public String stripMnemonic(String s) {
        if (s == null) {
            return null;
        }

        int leftPar = s.indexOf("(");
        int rightPar = s.indexOf(")");

        // For example, "File(F)" has parentheses at 4 and 6 with the letter F between them, so the
        // result is "File"; "(Fi)" and "(1)" come back unchanged.
        if (rightPar - leftPar == 2) {
            char ch = s.charAt(leftPar + 1);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                return s.substring(0, leftPar) + s.substring(rightPar + 1);
            }
        }

        return s;
    }

    public void refresh() {
        refreshView(false);
    }

    /**
     * Both refresh paths go to the navigator's stopAndRefresh, and refresh passes force as false.
     */
    public void refreshView(boolean force) {
        controller.stopAndRefresh(force);
    }

    // /////////////////////////////////////////////////////////////////////
    // accessories
    public static boolean isFullScreenMode() {
        return fullScreenMode;
    }

    public static boolean isPresentationMode() {
        return presentationMode;
    }

    public static void setFullScreenMode(boolean b) {
        fullScreenMode = b;
    }

    public static void setPresentationMode(boolean b) {
        presentationMode = b;
    }

    public void paint(Graphics g) {
        super.paint(g);

        // Strokes are replayed over the painted frame only while drawing is set. The stored width
        // string picks the pen: "8" gives 5 pixels and anything else gives 3.
        if (drawing) {
            for (int i = 0; i < strokes.size(); i++) {
                int strokeWidth = Integer.valueOf((String) strokeWidths.get(i)).intValue();
                float strokeSize = 3f;
                if (strokeWidth == 8)
                    strokeSize = 5f;

                Stroke previousStroke = ((Graphics2D) g).getStroke();
                Stroke inkStroke = new BasicStroke(strokeSize);
                ((Graphics2D) g).setStroke(inkStroke);
                g.setColor((Color) strokeColors.get(i));
                Polygon poly = (Polygon) strokes.get(i);
                g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // On platforms that are not Mac-like, the right button opens the slide list at the click
        // point.
        if (MouseEventUtils.isRightButton(e) && !ShowCommon.isMacLike()) {
            showPopupAt(e.getX(), e.getY());
        }
        else {
            if (controller.isRunning()) {
                drawing = true;

                // The pen colour is resolved only on the first press, from the document's property
                // value and the visible slide's palette; later presses keep it unless chooseColor
                // changes it.
                if (penColor == null) {
                    penColor = toColor((int) document.getPptRecords().getPropertyValue(),
                            document.getDrawable(controller.getVisibleSlide()));
                }

                // Starts a new stroke: the shared polygon is cleared and seeded with the press
                // point.
                lastPoint = e.getPoint();
                strokePolygon.reset();
                strokePolygon.addPoint(lastPoint.x, lastPoint.y);
            }
        }
    }

    private Color toColor(int color, ColorPalette palette) {
        // The top byte selects the source. A value of 0 means the low three bytes are red, green
        // and blue, from lowest to highest; any other value looks up the palette by the low byte.
        // For example, 0x00FF8000 gives red 0, green 128 and blue 255.
        int colorId = (color >> 24) & 0xFF;
        Color c = null;

        if (colorId == 0) {
            c = new Color(color & 0xFF, color >> 8 & 0xFF, color >> 16 & 0xFF);
        }
        else {
            c = palette.getColor(color & 0xFF);
        }

        return c;
    }

    public void mouseReleased(MouseEvent e) {
        // Releases are ignored while the slide list is open.
        if (slideListPopup.isVisible())
            return;

        if (MouseEventUtils.isRightButton(e) && !ShowCommon.isMacLike()) {
            showPopupAt(e.getX(), e.getY());
        }
        else {
            // When the navigator is not running, a mode other than 0 stops the show, and mode 0
            // advances only if the view advances on click or the show auto-advances.
            if (!controller.isRunning()) {
                if (controller.mode != 0) {
                    controller.stop();
                }
                else {
                    if (controller.view.advanceOnClick || controller.autoAdvance) {
                        controller.next();
                    }
                }
            }
            else {
                // A running navigator ends the current stroke here. Its points, the navigator
                // state as a string and the pen colour are appended together, so index i matches
                // across the three vectors.
                strokes.add(new Polygon(strokePolygon.xpoints, strokePolygon.ypoints, strokePolygon.npoints));
                strokeWidths.add(controller.getState() + "");
                strokeColors.add(penColor);
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (controller.isRunning()) {
            // The line width is 3 while the navigator is stepping and 5 otherwise.
            float strokeSize = 3;
            if (!controller.isStepping())
                strokeSize = 5;

            // Segments are drawn straight onto the frame's graphics rather than through paint, and
            // that graphics is disposed afterwards; lastPoint comes from the preceding press.
            Graphics g = this.getGraphics();
            Point point = e.getPoint();

            Stroke previousStroke = ((Graphics2D) g).getStroke();
            Stroke inkStroke = new BasicStroke(strokeSize);
            ((Graphics2D) g).setStroke(inkStroke);
            g.setColor(penColor);
            g.drawLine(lastPoint.x, lastPoint.y, point.x, point.y);
            lastPoint = point;
            strokePolygon.addPoint(lastPoint.x, lastPoint.y);
            g.dispose();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void chooseColor() {
        ColorChooser chooser = ColorChooser.showDialog(this, penColor);
        // A result of 0 accepts the chosen colour, and any other result keeps the current pen.
        if (chooser.getResult() == 0) {
            penColor = chooser.getColor();
        }
    }

    /**
     * Release resources associated with this component
     */
    public void dispose() {
        // Mac-like full-screen shows release the screen device first, undoing the constructor's
        // claim.
        if (ShowCommon.isMacLike() && !isPresentationMode()) {
            GraphicsDevice defaultDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            defaultDevice.setFullScreenWindow(null);
        }

        // Release RenderThread
        try {
            // The render thread is interrupted and joined so it ends before the window goes; an
            // interruption while waiting is printed and cleanup continues.
            if (renderThread != null) {
                renderThread.interrupt();
                renderThread.join();
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        renderThread = null;

        super.dispose();

        // Finally, the owning pane's slideshow reference is cleared.
        application.setSlideshow((SlideShowFrame) null);
    }
}
