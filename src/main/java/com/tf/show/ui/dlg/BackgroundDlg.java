package com.tf.show.ui.dlg;

import com.tf.common.awt.GraphicsUtil;
import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFUIManager;
import com.tf.common.util.PlatformUtils;
import com.tf.drawing.BackgroundShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillColor;
import com.tf.drawing.FillProperties;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.ShapePainter;
import com.tf.drawing.ThemeColors;
import com.tf.drawing.util.ColorUtil;
import com.tf.show.Presentation;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.ppt.record.ColorScheme;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.ShowCompoundEdit;
import com.tf.show.undo.edit.ShapeListEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.undo.UndoableEdit;

public class BackgroundDlg extends ShowDlg {

  /**
   * the preview size
   */
  private static final Dimension previewSize = new Dimension(110, 82);

  /**
   * The string to be displayed in the preview
   */
  private static final String slideTitle =
    StringResources.getDialogString("IDS_DLG_BACKGROUND_STRING_TITLEOFSLIDE");

  private static final String bulletText =
    StringResources.getDialogString("IDS_DLG_BACKGROUND_STRING_BULLETTEXT");

  // view info
  /**
   * The source of background
   */
  private DrawingContext2 drawingSource;
  /**
   * The context of slide
   */
  private DocumentViewPane slideContext;

  // state
  /**
   * The compound edit
   */
  private ShowCompoundEdit compoundEdit;
  /**
   * A flag indicate whether the background format modified
   */
  private boolean modified;
  /**
   * A flag indicate whether the dialog has finished initializing
   */
  private boolean initialized;
  // ui

  /**
   * Panel container the preview area
   */
  private JPanel previewPanel;
  /**
   * The preview area
   */
  private PreviewArea previewArea;
  /**
   * Color menu to choose background color
   */
  private TFColorChooser colorChooser;
  /**
   * Checkbox to select if ignore the background of slide
   */
  private TFCheckBox omitCheckBox;
  /**
   * Button to apply the background to selected slides
   */
  private JButton applyAllButton;
  /**
   * Button to apply the background to current slide
   */
  private JButton applyButton;
  /**
   * Button to cancel changes and close this dialog
   */
  private JButton cancelButton;
  /**
   * Button to update the preview area
   */
  private JButton previewButton;

  /**
   * Construct a background dialog
   * @param c The view context
   */
  public BackgroundDlg(Presentation c) {
    super(c);
  }

  /**
   * {@inheritDoc}
   */
  protected void initContext() {
    // initialize context
    slideContext = presentation.getDocumentViewPane();
    // Assigned before super.initContext(), because setupComponents reads drawingSource's theme
    // colors.
    drawingSource = slideContext.getActiveEditor();

    super.initContext();
  }

  /**
   * The editor whose slides the background is applied to.
   */
  private DrawingContext2 getDocument() {
    return drawingSource;
  }

  /**
   * {@inheritDoc}
   */
  protected void loadLayout() {
    loadDialogResource("com/tf/show/resources/BackgroundDlg.ui",
        "com.tf.show.resources.ShowDlgResource",
        getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  protected void initComponents() {
    // find components
    previewPanel = (JPanel)findComponent(
        "IDC_DLG_BACKGROUND_PANEL_PREVIEW");
    // The preview panel is built here rather than found in the layout; its shapes are laid out
    // once, in its constructor.
    previewArea = new PreviewArea();
    colorChooser = (TFColorChooser)findComponent(
        "IDC_DLG_BACKGROUND_BGCOLOR");
    omitCheckBox = (TFCheckBox)findComponent(
        "IDC_DLG_BACKGROUND_CHECK_OMIT");
    applyAllButton = (JButton)findComponent(
        "IDC_DLG_BACKGROUND_BUTTON_APPLYALL");
    applyButton = (JButton)findComponent(
        "IDC_DLG_BACKGROUND_BUTTON_APPLY");
    cancelButton = (JButton)findComponent(
        "IDC_DLG_BACKGROUND_BUTTON_CANCEL");
    previewButton = (JButton)findComponent(
        "IDC_DLG_BACKGROUND_BUTTON_PREVIEW");
  }

  /**
   * {@inheritDoc}
   */
  protected void setActionCommands() {
    previewPanel.add(previewArea);
    if (PlatformUtils.isWindows()) {
      if (TFUIManager.isThemed()) {
        Border b = UIManager.getBorder("ComboBox.border");
        if (b != null) {
          previewArea.setBorder(b);
        }
      } else {
        previewArea.setBorder(BorderFactory.createLoweredBevelBorder());
      }
    } else {
      previewArea.setBorder(
         BorderFactory.createEtchedBorder());
    }
    // Cell Style
    colorChooser.setCellStyle(42);
    // Set the initial color
    colorChooser.setInitialColor(1);
    // Set color count
    colorChooser.setColorCount(9);
    // Set the color palette
    colorChooser.setColors(
        drawingSource.getThemeColors().getColors(0));

    // Tri-state lets the box show state 2 when the selected slides disagree on the omit flag.
    omitCheckBox.setTriStateEnabled(true);
  }

  /**
   * {@inheritDoc}
   */
  protected void afterInit() {
    setDefaultButton(applyButton);
    setFocusCycleRoot(true);
    List focusOrder = new ArrayList();
    focusOrder.add(colorChooser);
    focusOrder.add(omitCheckBox);
    focusOrder.add(applyAllButton);
    focusOrder.add(applyButton);
    focusOrder.add(cancelButton);
    focusOrder.add(previewButton);
    setFocusOrder(this, focusOrder);
  }

  /**
   * {@inheritDoc}
   */
  protected void addListeners() {
    CommonDialogListener commonListener = new CommonDialogListener();
    colorChooser.addItemListener(new ColorChangeListener());
    omitCheckBox.addActionListener(new OmitCheckListener());
    applyAllButton.setActionCommand(
        CommonDialogListener.APPLY_ALL_COMMAND);
    applyButton.setActionCommand(
        CommonDialogListener.APPLY_COMMAND);
    cancelButton.setActionCommand(
        CommonDialogListener.CANCEL_COMMAND);
    previewButton.setActionCommand(
        CommonDialogListener.PREVIEW_COMMAND);
    applyAllButton.addActionListener(commonListener);
    applyButton.addActionListener(commonListener);
    cancelButton.addActionListener(commonListener);
    previewButton.addActionListener(commonListener);
  }

  /**
   * {@inheritDoc}
   */
  public void onShow() {
    // reset state
    compoundEdit = null;
    modified = false;
    // Loading the chooser below fires ColorChangeListener; with initialized false those events
    // refresh the preview without counting as a user change.
    initialized = false;
    // reset states of components
    loadBackgroundState();
    updateOmitState();
    updatePreview();
    updatePreviewButton();
    initialized = true;

    colorChooser.requestFocusInWindow();
  }

  /**
   * Load the background state of the active slide into the color chooser.
   */
  private void loadBackgroundState() {
    DrawingContext2 context = drawingSource;
    ThemeColors format =
        context.getThemeColors();
    ColorPalette palette =
        context.getColorPalette();
    if (format != null) {
      format.apply(colorChooser, palette);
    }
    // set selected
    colorChooser.setSelectedIndex(
        colorChooser.indexOfColor(colorChooser.getColor()));
    // background of the current slide
    DrawingShape background =
        slideContext.getActiveEditor().getDocument().getLastShape().getFillShape();
    // A slide without a background, or without a fill, keeps the selection derived from the theme
    // colors above.
    if (background != null) {
      FillProperties fp = background.getFillProperties();

      if (fp != null) {
        ColorUtil.setChooserColor(colorChooser, fp, background, drawingSource);
      }
    }
  }

  /**
   * Update the state of the omit check box
   */
  private void updateOmitState() {
    // State 0 is the default; it stays when the view is the master view or nothing is selected.
    omitCheckBox.setCheckState(0);
    if (slideContext.isFullScreen()) {
      omitCheckBox.setEnabled(false);
    } else {
      List objects = slideContext.getSelectedObjects();
      if (objects != null && !objects.isEmpty()) {
        SlideShapeBase firstShape = (SlideShapeBase)objects.get(0);
        // Flag 3 set maps to state 0, clear to state 1; any disagreement among the selected slides
        // gives state 2.
        Boolean omitBackground = new Boolean(firstShape.isFlag3Set());
        for (int index = 1; index < objects.size(); ++index) {
          SlideShapeBase s = (SlideShapeBase)objects.get(index);
          if (s.isFlag3Set() != omitBackground.booleanValue()) {
            omitBackground = null;
            break;
          }
        }
        if (omitBackground != null) {
          if (omitBackground.booleanValue()) {
            omitCheckBox.setCheckState(0);
          } else {
            omitCheckBox.setCheckState(1);
          }
        } else {
          omitCheckBox.setCheckState(2);
        }
      }
    }
  }

  /**
   * Update the preview according to the current state of the dialog.
   */
  private void updatePreview() {
    ColorScheme colorScheme = slideContext.getActiveEditor().getDocument().getLastShape().getStyleRecord();
    Boolean omitFlag = getOmitFlag();
    previewArea.setSlide(colorScheme);
    // Only check state 0 draws the arrow; state 1, state 2 or a disabled box hide it.
    previewArea.setOmitBackground(!(omitFlag != null && omitFlag.booleanValue()));
    previewArea.applyBackground(drawingSource, colorChooser);
  }

  /**
   * Update the preview button. The preview button is enabled only when
   * the background format is modified.
   */
  private void updatePreviewButton() {
    if (previewButton != null) {
      previewButton.setEnabled(modified);
    }
  }

  /**
   * Get the value of the omit flag.
   * @return The value of the omit flag, null means ambiguous
   */
  private Boolean getOmitFlag() {
    // A disabled box yields null, so createEdit and createAllSlidesEdit leave every omit flag
    // unchanged.
    if (!omitCheckBox.isEnabled()) {
      return null;
    }
    switch (omitCheckBox.getCheckState()) {
    case 0:
      return Boolean.TRUE;
    case 1:
      return Boolean.FALSE;
    default:
      return null;
    }
  }

  /**
   * Apply the change to selected slides and all other slides
   */
  private void applyToAll() {
    // Runs even when nothing was modified. Both edits join compoundEdit before being applied.
    // Changes from earlier previews are already in compoundEdit, so they are posted in the same
    // single undo step.
    ShapeListEdit selectionEdit = createEdit(getDocument().getSelectedSlides());
    ShapeListEdit allSlidesEdit = createAllSlidesEdit();
    addEdit(selectionEdit);
    addEdit(allSlidesEdit);
    selectionEdit.redoValues();
    allSlidesEdit.redoValues();
    compoundEdit.end();
    slideContext.postUndo(compoundEdit);
    dispose();
  }

  /**
   * Apply the background to selected slides.
   */
  private void applyToSelection() {
    // If nothing changed, the dialog closes without posting an edit.
    if (modified) {
      ShapeListEdit selectionEdit = createEdit(
          slideContext.getSelectedObjects());
      addEdit(selectionEdit);
      selectionEdit.redoValues();
      compoundEdit.end();
      slideContext.postUndo(compoundEdit);
    }
    dispose();
  }

  /**
   * Cancel the modifications of slides
   */
  private void cancelChanges() {
    // compoundEdit is non-null only after a preview was applied; undoing it restores those slides
    // before closing.
    if (compoundEdit != null) {
      // undo all slides changes and dispose
      compoundEdit.end();
      compoundEdit.undo();
    }
    dispose();
  }

  /**
   * Preview the changes, the change will not applied as an undoable
   * edit
   */
  private void previewChanges() {
    // Applies the change to the slides at once, but keeps the edit inside the open compoundEdit.
    // Cancel can then undo it, or Apply can post it together with the final edit.
    if (modified) {
      ShapeListEdit selectionEdit = createEdit(slideContext.getSelectedObjects());
      addEdit(selectionEdit);
      selectionEdit.redoValues();
    }
  }

  /**
   * Create an undoable edit for a list of slides
   * @param slides The slides to change
   * @return The edit for the slides
   */
  private ShapeListEdit createEdit(List slides) {
    ShapeListEdit confirmedEdit = new ShapeListEdit(
        slideContext.getViewMode(),
        slideContext.getCurrentEditor());
    Boolean omitFlag = getOmitFlag();
    Iterator slideIterator = slides.iterator();
    while (slideIterator.hasNext()) {
      SlideShapeBase slide = (SlideShapeBase)slideIterator.next();
      // Null entries in the list are skipped rather than failing the whole edit.
      if (slide == null) {
        continue;
      }
      // Every slide gets a fresh background shape; the old one is kept only through the recorded
      // change.
      DrawingShape background = createShapeBackground(slide);
      // A separate copy is taken for every new background, so no fill instance is shared.
      background.setFillProperties(previewArea.getBackgroundFormat());
      confirmedEdit.recordChange(slide,
          slide.getShapeContainer(), background);
      // flags are only changed for shapes that are not selectable shapes
      if (!(slide instanceof SelectableShape)) {
        if (slide.isFlag2Set()) {
          confirmedEdit.recordFlag(slide);
        }
        // change omit flag
        if (omitFlag != null
            && slide.isFlag3Set() != omitFlag.booleanValue()) {
          confirmedEdit.recordLock(slide);
        }
      }
    }
    return confirmedEdit;
  }

  /**
   * Create an undoable edit for all slides
   * @return The edit for all slides
   */
  private ShapeListEdit createAllSlidesEdit() {
    ShapeListEdit allEdit = new ShapeListEdit(
        slideContext.getViewMode(),
        slideContext.getCurrentEditor());
    Boolean omitFlag = getOmitFlag();
    Iterator slideIterator = getDocument().getAllSlides().iterator();
    while (slideIterator.hasNext()) {
      SlideShapeBase slide = (SlideShapeBase)slideIterator.next();
      if (slide == null) {
        continue;
      }
      // Unlike createEdit, this records flag 2 for slides where it is clear, and it never replaces
      // backgrounds.
      if (!slide.isFlag2Set()) {
        allEdit.recordFlag(slide);
      }
      // change omit flag
      if (omitFlag != null
          && slide.isFlag3Set() != omitFlag.booleanValue()) {
        allEdit.recordLock(slide);
      }
    }
    return allEdit;
  }

  /**
   * Add an edit to the compound edit, create one if not exists
   * @param edit The edit to be added
   */
  private void addEdit(UndoableEdit edit) {
    // Created lazily; reset() clears it, so the first preview or apply starts a new compound edit.
    if (compoundEdit == null) {
      compoundEdit = new ShowCompoundEdit(slideContext.getViewMode(),
          slideContext.getCurrentEditor());
    }
    compoundEdit.addEdit(edit);
  }

  /**
   * Create a new background shape owned by the given slide
   */
  private final static DrawingShape createShapeBackground(SlideShapeBase slide) {
    DrawingShape newBackground = new BackgroundShape();
    // The id is incremented first, so the background takes the slide's new id rather than a
    // previous one.
    slide.incrementId();
    newBackground.setShapeId(slide.getShapeId());
    newBackground.setContainer(slide);
    return newBackground;
  }

  /**
   * Listener to monitor color change in the color chooser.
   */
  private final class ColorChangeListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // Events fired while reset() loads state do not enable the preview button.
      if (initialized) {
        modified = true;
        updatePreviewButton();
      }
      previewArea.applyBackground(drawingSource, colorChooser);
    }
  }

  /**
   * Listener for the omit check box
   */
  private final class OmitCheckListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (initialized) {
        modified = true;
        updatePreviewButton();
      }
      // State 1 hides the arrow here; state 0 and state 2 show it.
      previewArea.setOmitBackground(omitCheckBox.getCheckState() == 1);
    }
  }

  /**
   * Listener for common dialog buttons
   */
  private final class CommonDialogListener implements ActionListener {
    public static final String APPLY_COMMAND =
        "AC_APPLY";
    public static final String APPLY_ALL_COMMAND =
        "AC_APPLYALL";
    public static final String CANCEL_COMMAND =
        "AC_CANCEL";
    public static final String PREVIEW_COMMAND =
        "AC_PREVIEW";
    public void actionPerformed(ActionEvent e) {
      String actionCommand = e.getActionCommand();
      // Unknown commands are ignored.
      if (actionCommand.equals(APPLY_ALL_COMMAND)) {
        applyToAll();
      } else if (actionCommand.equals(APPLY_COMMAND)) {
        applyToSelection();
      } else if (actionCommand.equals(CANCEL_COMMAND)) {
        cancelChanges();
      } else if (actionCommand.equals(PREVIEW_COMMAND)) {
        previewChanges();
      }
    }
  }

  /**
   * The preview area for the background member
   */
  private class PreviewArea extends JPanel {

    private ColorScheme slide;
    private DrawingShape background;

    private boolean omitBackground;

    private Shape backgroundRect;
    private Shape arrowShape;
    private Shape dotShape;
    private Shape playShape;
    private Shape shadowShape;
    private Shape lineShape;
    private Shape bar1Shape;
    private Shape bar2Shape;
    private Shape bar3Shape;
    private Shape bar4Shape;
    private Point titlePoint;
    private Point bulletPoint;

    public PreviewArea() {
      super();
      init();
    }

    /**
     * Initialize
     */
    private void init() {
      omitBackground = false;
      setPreferredSize(previewSize);
      layoutShapes();
    }

    /**
     * Apply the color to the background to be rendered
     * @param context The drawing context supplying the palette
     * @param chooser The chooser holding the selected color
     */
    private void applyBackground(DrawingContext2 context,
        TFColorChooser chooser) {
      // Built only on the first call, from the palette's default background; later calls replace
      // only its fill and palette.
      if (background == null) {
        background = context.getColorPalette().getFillShape().duplicate();
      }
      // A new FillProperties on each call, so earlier fills handed out by getBackgroundFormat are
      // not altered.
      FillProperties fp = new FillProperties(false);
      fp.setFilled(true);

      FillColor fc = null;
      DrawingDocument selection = null;
      ColorPalette paletee = context.getColorPalette();
      // With no palette or no fill selection, fc stays null and ColorUtil.applyFillProperties gets null.
      if(paletee != null) {
        selection = paletee.getDocument();
      }
      if(selection != null) {
        fc = selection.getDrawingState();
      }
      ColorUtil.applyFillProperties(fp, chooser, fc,context);
      background.setFillProperties(fp);
      // update palette
      background.setContainer(paletee);
      repaint();
    }

    /**
     * Set the color scheme used to draw the preview.
     * @param slide The color scheme
     */
    public void setSlide(ColorScheme slide) {
      this.slide = slide;
      repaint();
    }

    /**
     * Set whether the background shape should be omitted.
     * @param val true to omit the background shape
     */
    public void setOmitBackground(boolean val) {
      this.omitBackground = val;
      repaint();
    }

    /**
     * Get the format of the background.
     * @return A copy of the fill of the preview background
     */
    public FillProperties getBackgroundFormat() {
      // Requires that applyBackground has run; otherwise background is null. reset() ensures this
      // through updatePreview.
      return (FillProperties)background.getFillProperties().cloneProperty();
    }

    /**
     * Layout shapes to be rendered.
     */
    private void layoutShapes() {
      int w = previewSize.width;
      int h = previewSize.height;
      // Nine-unit grid with integer division: 110 by 82 gives ux = 12 and uy = 9.
      int ux = w / 9;
      int uy = h / 9;
      // Inset by 1 to leave the component border visible; the rectangle spans 1..110 by 1..82.
      backgroundRect
          = new Rectangle(1, 1, w-1, h-1);
      // Diamond with corners (12,6), (6,12), (12,18) and (18,12).
      arrowShape
          = new GeneralPath();
      ((GeneralPath)arrowShape).moveTo(0 + ux, ux / 2);
      ((GeneralPath)arrowShape).lineTo(ux / 2, 0 + ux);
      ((GeneralPath)arrowShape).lineTo(0 + ux, 0 + ux + ux / 2);
      ((GeneralPath)arrowShape).lineTo(0 + ux + ux / 2, 0 + ux);
      ((GeneralPath)arrowShape).closePath();
      dotShape
          = new Rectangle(ux, uy * 3 + uy / 2, 2, 2);

      // Arrow-like shape from x 12 to 36 with its tip at (45,58), between y 49 and 67.
      playShape
          = new GeneralPath();
      ((GeneralPath)playShape).moveTo(0 + ux, uy * 5 + uy / 2);
      ((GeneralPath)playShape).lineTo(0 + ux * 3, uy * 5 + uy / 2);
      ((GeneralPath)playShape).lineTo(0 + ux * 3 + uy, uy * 6 + uy / 2);
      ((GeneralPath)playShape).lineTo(0 + ux * 3, uy * 7 + uy / 2);
      ((GeneralPath)playShape).lineTo(0 + ux, uy * 7 + uy / 2);
      ((GeneralPath)playShape).closePath();
      // Drop shadow offset 3 right and 4 down from playShape.
      shadowShape = AffineTransform.getTranslateInstance(3, 4)
          .createTransformedShape(playShape);

      // Vertical axis at x 54 from y 45 to 76; all four bars below end on y 76.
      lineShape = new Line2D.Float(
          0 + ux * 4 + ux / 2, uy * 5,
          0 + ux * 4 + ux / 2, uy * 8 + uy / 2);

      bar1Shape = new Rectangle(
          0 + ux * 4 + ux / 2, uy * 6 + uy / 2, ux, uy * 2);
      bar2Shape = new Rectangle(
          0 + ux * 5 + ux / 2, uy * 6, ux, uy * 2 + uy / 2);
      bar3Shape = new Rectangle(
          0 + ux * 6 + ux / 2, uy * 5, ux, uy * 3 + uy / 2);
      bar4Shape = new Rectangle(
          0 + ux * 7 + ux / 2, uy * 5 + uy / 2, ux, uy * 3);
      // Text baselines: the title at (30,18) and the bullet at (18,36).
      titlePoint = new Point(0 + ux * 2 + ux / 2, 0 + uy * 2);
      bulletPoint = new Point(0 + ux + ux / 2, 0 + uy * 4);
    }

    /**
     * {@inheritDoc}
     */
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);

      // Nothing beyond the plain panel is painted until setSlide gives a color scheme.
      if (slide == null) {
        return;
      }

      Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
      Color tempColor = g2.getColor();
      // background is null until applyBackground runs, so the fill is skipped before then.
      if (background != null) {
        ShapePainter.paintBackground(g2, backgroundRect, background);
      }

      g2.setColor(slide.getColor(2));
      g2.fill(shadowShape);

      g2.setColor(slide.getColor(4));
      if (!omitBackground) {
        g2.fill(arrowShape);
      }
      g2.fill(playShape);
      g2.fill(bar1Shape);

      g2.setColor(slide.getColor(5));
      g2.fill(bar2Shape);

      g2.setColor(slide.getColor(6));
      g2.fill(bar3Shape);

      g2.setColor(slide.getColor(7));
      g2.fill(bar4Shape);

      g2.setColor(slide.getColor(1));
      if (!omitBackground) {
        g2.draw(arrowShape);
      }
      g2.fill(dotShape);
      g2.draw(playShape);
      g2.draw(lineShape);
      g2.draw(bar1Shape);
      g2.draw(bar2Shape);
      g2.draw(bar3Shape);
      g2.draw(bar4Shape);

      Font old = g2.getFont();
      FontMetrics fm = g2.getFontMetrics();
      int titleLength = fm.stringWidth(slideTitle);
      int bulletLength = fm.stringWidth(bulletText);
      // Shrinks the font only when one of the strings would run past the right edge. Example: a
      // 100-pixel title gives (110-30)/100 = 0.8, and a size 12 font becomes 9 after truncation.
      if (titlePoint.x + titleLength > previewSize.width
          || bulletPoint.x + bulletLength > previewSize.width) {
        float scale
            = Math.min(
                ((float)(previewSize.width - titlePoint.x)) / titleLength,
                ((float)(previewSize.width - bulletPoint.x)) / bulletLength);
        // Clamped so the font size is never negative. A very long string can still truncate the
        // size to 0.
        scale = Math.max(scale, 0);
        g2.setFont(new Font(
            old.getName(), old.getStyle(), (int)(old.getSize() * scale)));
      }
      // The bullet text is drawn in scheme color 1, which is still set from the outlines above.
      g2.drawString(bulletText, bulletPoint.x, bulletPoint.y);

      g2.setColor(slide.getColor(3));
      g2.drawString(slideTitle, titlePoint.x, titlePoint.y);

      // The Graphics is shared with the rest of painting, so the font and color are restored.
      g2.setFont(old);
      g2.setColor(tempColor);
    }
  }
}
