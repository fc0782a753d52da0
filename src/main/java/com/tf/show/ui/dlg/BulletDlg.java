/*
 * Runs a dialog that edits paragraph bullets and numbering. initDefaults reads the current bullet
 * state from the editor into state and bulletStyle, and applyState copies it into the tabs,
 * spinners and colour chooser. Two tabs each show a grid of eight preview cells: symbol bullets on
 * tab 0 and number styles on tab 1. bulletType holds the chosen cell, and customSymbol,
 * customFontName and customChar hold a symbol picked through SymbolDlg. onOk compares the controls
 * with state, builds paragraph and list attribute sets holding only what must change, and applies
 * them through one BulletEdit.
 */
package com.tf.show.ui.dlg;

import com.tf.common.awt.GraphicsUtil;
import com.tf.common.control.TFSpinControl;
import com.tf.common.dlgs.event.DialogEvent;
import com.tf.common.dlgs.event.DialogEventListener;
import com.tf.common.font.FontUtils;
import com.tf.drawing.ThemeColors;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.util.ColorUtil;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.drawing.ColorPalette;
import com.tf.show.common.ShowCommon;
import com.tf.show.editor.ShowEditor;
import com.tf.show.Presentation;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.AttrSet;
import com.tf.show.text.BulletEdit;
import com.tf.show.ui.BulletInfo;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BulletDlg extends ShowDefaultDlg implements ChangeListener {
	/**
	 * Format state read by initDefaults; onOk compares every control against it so that only
	 * changed attributes are written.
	 */
	BulletInfo state;
	private static final String FONT_ARIAL = "Arial";
	private static final String FONT_WINGDINGS = "Wingdings";
	private static final int FIRST_TYPE = 0;
	private static final int SECOND_TYPE = 1;
	private static final int DEFAULT_SIZE = 8;
	private static final int PREVIEW_CELL_SIZE = 90;
	private static final int SPIN_STEP = 5;
	/**
	 * Index of the last cell on the bullet tab, which doubles as the slot for a symbol chosen
	 * through the customize button.
	 */
	private static final int CUSTOM_TYPE = 7;

	/**
	 * Selected cell: -1 when none is selected (for example a picture bullet), 0 for the "none"
	 * cell, 1 to 7 for the other cells of the visible tab.
	 */
	private int bulletType;

	private JButton customizeButton;

	private TFSpinControl bulletSizeSpin;
	private TFSpinControl startNumSpin;

	private PreviewBulletPane bulletPreview;
	private PreviewBulletPane numberPreview;
	private TFXColorChooser bulletColorChooser;

	/**
	 * Cached 383x192 preview bitmap, built lazily by getPreviewImage and rebuilt when the tab or
	 * the custom symbol changes.
	 */
	private Image previewImage;
	private JTabbedPane tabbedPane;
	/**
	 * True while the custom cell holds a symbol; indexToCode and indexToFontName read customChar
	 * and customFontName only when it is set.
	 */
	private boolean customSymbol;
	private String customFontName;
	private char customChar;
	private JLabel startAtLabel;
	private JLabel sizeLabel;
	private JLabel colorLabel;

	private String noneText;
	private String customText;

    /**
     * Shapes that resolve theme colours for the bullet colour; applyState reads its first element.
     */
    ShapeList bulletStyle;

	public BulletDlg(final Presentation p) {
		super(p);
	}

	protected void loadLayout() {
		loadDialogResource("com/tf/show/resources/BulletDlg.ui",
				"com.tf.show.resources.ShowDlgResource", this.getClass()
						.getClassLoader());
	}

	protected void initComponents() {
		tabbedPane = (JTabbedPane) findComponent("IDC_DLG_BULLET_TABBEDPANE");
		customizeButton = (JButton) findComponent("IDC_DLG_BULLET_CUSTOMIZEBUTTON");

		bulletSizeSpin = (TFSpinControl) findComponent("IDC_DLG_BULLET_BULLETSIZE");
		startNumSpin = (TFSpinControl) findComponent("IDC_DLG_BULLET_STARTNUM");

		bulletColorChooser = (TFXColorChooser) findComponent("IDC_DLG_BULLET_BULLETCOLOR");

		bulletPreview = (PreviewBulletPane) findComponent("IDC_DLG_BULLET_PREVIEWBPANEL");
		bulletPreview.setPreferredSize(new Dimension(379, 187));
		bulletPreview.setDialog(this);

		numberPreview = (PreviewBulletPane) findComponent("IDC_DLG_BULLET_PREVIEWBPANEL2");
		numberPreview.setPreferredSize(new Dimension(379, 187));
		numberPreview.setDialog(this);

		startAtLabel = (JLabel) findComponent("IDC_DLG_BULLET_STARTAT");
		sizeLabel = (JLabel) findComponent("IDC_DLG_BULLET_SIZE");
		colorLabel = (JLabel) findComponent("IDC_DLG_BULLET_COLOR");

		noneText = getString("IDS_DLG_BULLET_NONE");
		customText = getString("IDS_DLG_BULLET_CUSTOM");
	}

	protected void setActionCommands() {

		// Bullet size is a percentage from 25 to 400 in steps of 5, starting at 100; the start
		// number runs from 1 to 32767.
		final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(100, 25, 400, 5);
		final SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(1, 1, 32767, 1);

		SpinnerUtil.setFractionDigits(bulletSizeSpin, 0, true);
		SpinnerUtil.setModel(bulletSizeSpin, spinnerModel);
		bulletSizeSpin.setDecimalEnabled(false);
		
		SpinnerUtil.setFractionDigits(startNumSpin, 0, true);
		SpinnerUtil.setModel(startNumSpin, spinnerModel2);

		// A 10 by 8 colour grid without the automatic entry.
		bulletColorChooser.setColumnCount(10);
		bulletColorChooser.setRowCount(8);
		bulletColorChooser.setCellStyle(9);
		bulletColorChooser.setAutomaticVisible(false);
		bulletColorChooser.setColorMode(2);
	}

	protected void addListeners() {
		// The button reports to this dialog's actionPerformed, which opens the symbol picker; tab
		// changes reach stateChanged.
		customizeButton.addActionListener(this);
		tabbedPane.addChangeListener(this);
		
		registerSpinControl(bulletSizeSpin);
		registerSpinControl(startNumSpin);
	}

	/**
	 * The custom symbol and selection are reset before applyState, because applyState may set
	 * customSymbol again and setBulletType reads it.
	 */
	protected void initDefaults() {
		previewImage = null;
		customSymbol = false;
		bulletType = -1;
		DocumentViewPane viewPane = getPresentation().getDocumentViewPane();
        
		// In slide view the state comes from the view's format state and the colour shapes are a
		// copy of the current slide's shape list; otherwise both come from the shapes selected in
		// the active editor.
		if (viewPane.getCurrentEditor().isSlideView()) {
		    state = ((OutlinePane) getPresentation().getDocumentViewPane().getCurrentEditor()).getView().buildFormatState();
		    // The shapes of the current slide resolve the bullet colour, as the font dialog's do.
		    bulletStyle = new ShapeList(viewPane.getActiveEditor().getSlideView().getSlide().getShapeList());
		} else {
		    ShowEditor editor = viewPane.getActiveEditor();
		    bulletStyle = editor.getDocument().getLastShape().getShapeList().getSelectedShapes();
		    state = editor.getBulletInfo(bulletStyle);
		}

		applyState(state);
        
        // Built last, once applyState has set which controls are visible.
        updateFocusCycle();
	}
    
    /**
     * Makes the tab pages themselves unfocusable so that Tab moves only through the listed
     * controls, in list order: tabs, both previews, size field, colour chooser, customize button,
     * start field, OK, Cancel.
     */
    private void updateFocusCycle() {
        for (int v = 0; v < tabbedPane.getTabCount(); v++) {
            tabbedPane.getComponentAt(v).setFocusable(false);
        }
        List cycleList = new ArrayList();
        cycleList.add(tabbedPane);
        cycleList.add(bulletPreview);
        cycleList.add(numberPreview);
        cycleList.add(bulletSizeSpin.textField);
        cycleList.add(bulletColorChooser);
        cycleList.add(customizeButton);
        cycleList.add(startNumSpin.textField);
        cycleList.add(okButton);
        cycleList.add(cancelButton);
        setFocusOrder(bulletPreview.getFocusCycleRootAncestor(), cycleList);
    }

	/**
	 * Maps the bullet state to a tab and cell: bullet 0 selects the "none" cell, bullet 1 picks
	 * the numbering tab, a picture bullet or a symbol cell, and any other value leaves tab 0 with
	 * no cell selected. Size, colour and start number are set only when the state gives a value
	 * other than -1.
	 */
	private void applyState(BulletInfo state) {
		int tabIndex = 0;
		int bulletTypeStyle = -1;
		switch (state.bullet) {

		case 0:
			bulletTypeStyle = 0;
			break;
		case 1:

			// Numbering wins over picture and character bullets; an unknown number style maps to
			// cell 0 through styleToIndex.
			if (state.bulletNumberOn != -1 && state.bulletNumberOn == 1) {
				tabIndex = 1;
				if (state.bulletNumberKind != -1) {
					bulletTypeStyle = styleToIndex(state.bulletNumberKind);
				}
			} else if (state.bulletImageOn != -1 && state.bulletImageOn == 1) {
				tabIndex = 0;
				// A picture bullet leaves bulletTypeStyle at -1, so no cell is highlighted; onOk
				// then keeps the picture bullet on if the user picks nothing.
				this.state.bulletChar = -1;
			} else if (state.bulletChar != -1) {
				tabIndex = 0;
				bulletTypeStyle = codeToIndex(state.bulletChar);

				// A character that is not one of the preset bullets is shown as the custom cell
				if (bulletTypeStyle == -1) {
					customSymbol = true;
					customChar = (char) state.bulletChar;
					if (state.bulletFontIndex != -1) {
						// The font index refers to the document's string table; when it is -1
						// customFontName keeps its previous value.
						customFontName = getPresentation().getDocument().getStringById(state.bulletFontIndex);
					}
					bulletTypeStyle = CUSTOM_TYPE;
				}
			}
			break;

		default:
			break;
		}

		tabbedPane.setSelectedIndex(tabIndex);
		// setBulletType also enables or disables the size, colour and start controls, so it must
		// run before those values are filled in.
		setBulletType(bulletTypeStyle);
		updateVisibility(tabIndex);

		if (state.bulletFontSize != -1) {
			bulletSizeSpin.setDoubleValue(state.bulletFontSize);
		}

		ShowEditor editor = getPresentation().getDocumentViewPane().getActiveEditor();
		ThemeColors cHelper = editor.getThemeColors();
		ColorPalette colorPalette = editor.getColorPalette();

		cHelper.apply(bulletColorChooser, colorPalette);

		// Selects the automatic colour first so the chooser has a selection even when the state
		// has no bullet colour.
		bulletColorChooser.setSelectedIndex(bulletColorChooser
				.indexOfColor(bulletColorChooser.getAutomaticColor()));

		if (state.bulletColorIndex != -1) {

			ColorSelection rgbColor = new ColorSelection((int) state.bulletColorIndex);

			// The colour is resolved against the first shape of bulletStyle, so this step expects
			// that list to hold at least one shape.
			DrawingShape shapeStyle = this.bulletStyle.get(0);

			ColorUtil.applyToChooser(bulletColorChooser, rgbColor, shapeStyle, null);
		}

		if (state.startBulletNumber != -1) {
			startNumSpin.setDoubleValue(state.startBulletNumber);
		}
	}

	/**
	 * Returns false without applying anything when a spinner holds no number (NaN); focus then
	 * moves to that spinner. A size outside 25 to 400 is replaced by the nearest limit, selected,
	 * and also returns false, so the user sees the corrected value before confirming again.
	 */
	public boolean onOk() {
		final double spinnerSize = this.bulletSizeSpin.getDoubleValue();
		if (Double.isNaN(spinnerSize)) {
			this.bulletSizeSpin.requestFocus();
			return false;
		}
		
		final double spinnerNumber = this.startNumSpin.getDoubleValue();
		if (Double.isNaN(spinnerNumber)) {
			this.startNumSpin.requestFocus();
			return false;
		}

		if (spinnerSize < this.bulletSizeSpin.getMinimum()) {
			this.bulletSizeSpin.setDoubleValue(this.bulletSizeSpin.getMinimum());
			this.bulletSizeSpin.selectAll();
			return false;
		}

		if (spinnerSize > this.bulletSizeSpin.getMaximum()) {
			this.bulletSizeSpin.setDoubleValue(this.bulletSizeSpin.getMaximum());
			this.bulletSizeSpin.selectAll();
			return false;
		}

		// With no text selected, the start number is written even when it matches state.
		final boolean isTextFrameProperty = (getPresentation().getDocumentViewPane().getActiveEditor().getSelectedText() == null);
		
		final AttrSet paragraphAttrs = new AttrSet();
		final AttrSet textListAttrs = new AttrSet();
		
		final ArrayList attrKeys = new ArrayList();
		boolean list = false;

		// The "none" cell only clears bullets, and only when the paragraphs currently have them;
		// size and colour are not touched.
		if (bulletType == FIRST_TYPE) {

			if (state.bullet != 0) {

				AttributeUtils.setBullet(paragraphAttrs, false);
				attrKeys.add(AttributeUtils.HAS_BULLET);	
			}
		} else {

			// The picture bullet stays on only when the state had one and no cell was chosen
			// (bulletType -1); choosing any cell turns it off.
			if (state.bulletImageOn != 1 || getBulletType() != -1) {
				
				AttributeUtils.setPictureBullet(textListAttrs, false);
				attrKeys.add(AttributeUtils.SPECIAL_BULLET);
				
			} else {
				AttributeUtils.setPictureBullet(textListAttrs, true);
				attrKeys.add(AttributeUtils.SPECIAL_BULLET);
			}

			// Cleared here for symbol bullets; the numbering branch sets it to true again, so
			// AUTO_NUMBERED then appears twice in attrKeys.
			AttributeUtils.setAutoNumbered(textListAttrs, false);
			attrKeys.add(AttributeUtils.AUTO_NUMBERED);

			if (state.bullet != 1) {
				AttributeUtils.setBullet(paragraphAttrs, true);
				attrKeys.add(AttributeUtils.HAS_BULLET);
			}

			if (tabbedPane.getSelectedIndex() == 0) {

				// For the custom cell (7), indexToCode returns customChar when customSymbol is
				// set; otherwise it falls back to 0xFC.
				AttributeUtils.setBulletChar(paragraphAttrs, indexToCode(this.getBulletType()));
				attrKeys.add(AttributeUtils.BULLET_CHAR);

				AttributeUtils.setBulletFontFlag(paragraphAttrs, true);
				attrKeys.add(AttributeUtils.HAS_BULLET_FONT);

				final String fontName;
				if (customSymbol) {
					fontName = customFontName;
				} else {
					fontName = indexToFontName(this.getBulletType());
				}

				// Bullet fonts are stored as string ids; when lookupStringId yields -1, the id
				// comes from findStringId.
				int fontId = getPresentation().getDocument().lookupStringId(fontName);
				if (fontId == -1) {
					fontId = getPresentation().getDocument().findStringId(fontName);
				}

				AttributeUtils.setBulletFont(paragraphAttrs, fontId);

				attrKeys.add(AttributeUtils.BULLET_FONT);

			} else {

				AttributeUtils.setNumberStyle(textListAttrs, indexToStyle(getBulletType()));
				attrKeys.add(AttributeUtils.NUMBER_STYLE);

				// spinnerNumber is truncated to int; for example 3 when state.startBulletNumber is
				// 3 writes nothing unless no text is selected.
				if ((state.startBulletNumber != (int) spinnerNumber) || isTextFrameProperty) {
					AttributeUtils.setStartNumber(textListAttrs, (int) spinnerNumber);
					attrKeys.add(AttributeUtils.START_NUMBER);
				}

				AttributeUtils.setAutoNumbered(textListAttrs, true);
				attrKeys.add(AttributeUtils.AUTO_NUMBERED);

				// Tells BulletEdit that the edit includes numbering.
				list = true;
			}

			final double size = this.bulletSizeSpin.getDoubleValue();
			// A state size of -1 never equals the spinner value, so the size is then always
			// written; otherwise it is written only when it changed.
			if (state.bulletFontSize != size) {
				AttributeUtils.setBulletSize(paragraphAttrs, (int) size);
				attrKeys.add(AttributeUtils.BULLET_SIZE);
			}

			final ColorSelection color = ColorUtil.toColorSelection(bulletColorChooser, this.getPresentation()
					.getDocumentViewPane().getActiveEditor());

			// Colour and its HAS_BULLET_COLOR flag are written as a pair, and only when the
			// chooser yields a colour that differs from the state's colour index.
			if (color != null) {
				final long colorRef = color.getValue();
				if (state.bulletColorIndex != colorRef) {
					AttributeUtils.setBulletColor(paragraphAttrs, colorRef);
					attrKeys.add(AttributeUtils.BULLET_COLOR);

					AttributeUtils.setHasBulletColor(paragraphAttrs, true);
					attrKeys.add(AttributeUtils.HAS_BULLET_COLOR);
				}
			}
		}
		
		// Nothing is applied when no attribute changed. The list attributes are passed only when
		// they are non-empty, and null otherwise.
		if ((paragraphAttrs.getAttributeCount() != 0) || (textListAttrs.getAttributeCount() != 0)) {
			
			AttrSet extraAttribute = null;
			if (textListAttrs.getAttributeCount() != 0) {
				extraAttribute = textListAttrs;
			}
			
		    BulletEdit bulletEdit = 
		        new BulletEdit(paragraphAttrs, extraAttribute, attrKeys, list);
            
		    bulletEdit.actionPerformed(new ActionEvent(getPresentation(), 0, null));
            // Refreshes the selection and then the view so the new bullets show at once.
            this.getPresentation().getDocumentViewPane().getActiveEditor().refreshSelection();
            this.getPresentation().getDocumentViewPane().getActiveEditor().refreshView();
		}
		return true;
	}

	/**
	 * Draws eight 90x90 cells in two rows of four, 5 pixels apart, starting at (4,4): the x
	 * positions are 4, 99, 194 and 289, and the second row starts at y 98. Cell 0 shows the "none"
	 * text; each other cell shows three markers at y offsets 19, 44 and 68, each followed by gray
	 * lines standing in for text.
	 */
	private void renderPreview(int type) {
		
		// Releases the old bitmap's resources before it is replaced.
		if (previewImage != null) {
			previewImage.flush();
		}
		
		previewImage = new BufferedImage(383, 192, BufferedImage.TYPE_INT_ARGB);
		
		if (previewImage == null) {
			return;
		}

		Graphics2D g2d = GraphicsUtil.toGraphics2D(previewImage.getGraphics());
		int xPos = 4;
		int yPos = 4;

		// Eight 90x90 cells in two rows of four; cell 0 is the "none" cell
		if (type == 0) {
			// The symbol tab uses the Wingdings font for every preset cell, including cell 1,
			// which indexToFontName maps to Arial when applied.
			g2d.setFont(FontUtils.createFont(FONT_WINGDINGS, Font.PLAIN, 12));
			for (int i = 0; i < 8; ++i) {
				g2d.setColor(Color.WHITE);
				// Fifth cell: wrap to the second row at y 4 + 94 = 98.
				if (i == 4) {
					xPos = 4;
					yPos = 4 + 94;
				}
				g2d.fillRect(xPos, yPos, 90, 90);
				if (i != 0) {

					if (i == 1) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(String.valueOf('\u2022'),
								xPos + 17, yPos + 19);
						g2d.drawString(String.valueOf('\u2022'),
								xPos + 17, yPos + 44);
						g2d.drawString(String.valueOf('\u2022'),
								xPos + 17, yPos + 68);
					}

					if (i == 2) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(String.valueOf('u'),
								xPos + 17, yPos + 19);
						g2d.drawString(String.valueOf('u'),
								xPos + 17, yPos + 44);
						g2d.drawString(String.valueOf('u'),
								xPos + 17, yPos + 68);
					}

					if (i == 3) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(String.valueOf('\u00a7'),
								xPos + 17, yPos + 19);
						g2d.drawString(String.valueOf('\u00a7'),
								xPos + 17, yPos + 44);
						g2d.drawString(String.valueOf('\u00a7'),
								xPos + 17, yPos + 68);
					}

					if (i == 4) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(
								String.valueOf('l'),
								xPos + 17, yPos + 19);
						g2d.drawString(
								String.valueOf('l'),
								xPos + 17, yPos + 44);
						g2d.drawString(
								String.valueOf('l'),
								xPos + 17, yPos + 68);
					}

					if (i == 5) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(
								String.valueOf('v'),
								xPos + 17, yPos + 19);
						g2d.drawString(
								String.valueOf('v'),
								xPos + 17, yPos + 44);
						g2d.drawString(
								String.valueOf('v'),
								xPos + 17, yPos + 68);
					}

					if (i == 6) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(String.valueOf('\u00d8'),
								xPos + 17, yPos + 19);
						g2d.drawString(String.valueOf('\u00d8'),
								xPos + 17, yPos + 44);
						g2d.drawString(String.valueOf('\u00d8'),
								xPos + 17, yPos + 68);
					}

					if (i == 7) {
						g2d.setColor(Color.BLACK);
						g2d
								.drawString(String.valueOf('\u00fc'),
										xPos + 17, yPos + 19);
						g2d.drawString(String.valueOf('\u00fc'),
								xPos + 17, yPos + 44);
						g2d.drawString(String.valueOf('\u00fc'),
								xPos + 17, yPos + 68);
					}

					// Each pair of lines one pixel apart, the second starting one pixel further
					// left, gives a two-pixel text line; there are two such lines under each
					// marker.
					g2d.setColor(Color.GRAY);
					g2d.drawLine(xPos + 35, yPos + 16, xPos + 80, yPos + 16);
					g2d.drawLine(xPos + 34, yPos + 17, xPos + 80, yPos + 17);
					g2d.drawLine(xPos + 35, yPos + 29, xPos + 80, yPos + 29);
					g2d.drawLine(xPos + 34, yPos + 30, xPos + 80, yPos + 30);
					g2d.drawLine(xPos + 35, yPos + 40, xPos + 80, yPos + 40);
					g2d.drawLine(xPos + 34, yPos + 41, xPos + 80, yPos + 41);
					g2d.drawLine(xPos + 35, yPos + 53, xPos + 80, yPos + 53);
					g2d.drawLine(xPos + 34, yPos + 54, xPos + 80, yPos + 54);
					g2d.drawLine(xPos + 35, yPos + 64, xPos + 80, yPos + 64);
					g2d.drawLine(xPos + 34, yPos + 65, xPos + 80, yPos + 65);
					g2d.drawLine(xPos + 35, yPos + 77, xPos + 80, yPos + 77);
					g2d.drawLine(xPos + 34, yPos + 78, xPos + 80, yPos + 78);
				}

				// Advances one cell width plus the 5-pixel gap.
				xPos += 90 + 5;
			}

			g2d.setFont(this.getFont());
			g2d.setColor(Color.BLACK);
			FontMetrics metrics = g2d.getFontMetrics();
			int stringWidth = metrics.stringWidth(noneText);

			// Centres the "none" text at x 45 of cell 0 and at y 55.
			g2d.drawString(noneText, 45 - stringWidth / 2, 98 - 43);

			// The last cell shows the custom symbol label instead of a preset bullet
			if (customSymbol) {
				int offset = 289;
				g2d.setColor(Color.WHITE);
				g2d.fillRect(offset, yPos, 90, 90);
				g2d.setColor(Color.BLACK);
				metrics = g2d.getFontMetrics();
				stringWidth = metrics.stringWidth(customText);

				FontMetrics metrics1 = g2d.getFontMetrics();
				// The label is wrapped to 70 pixels so it fits inside the 90-pixel cell.
				ArrayList strings = wrapText(customText, metrics1, 70);

				for (int v = 0; v < strings.size(); v++) {
					String str = (String) strings.get(v);
					// Each line is centred on x 334 (289 + 45). For two lines the baselines fall
					// at 98 + 90/3 + 7 = 135 and 150, because the integer division is evaluated
					// before the additions.
					g2d.drawString(str, 334 - g2d.getFontMetrics()
							.stringWidth(str) / 2, yPos + 90
							/ (strings.size() + 1) + v * 15 + 7);
				}
			}
		} else {

			// The numbering tab uses the platform default font so the circled, Roman and CJK
			// numerals can be drawn.
			g2d.setFont(FontUtils.createFont(FontUtils.getDefaultFontName(), Font.PLAIN, 12));
			for (int i = 0; i < 8; ++i) {
				g2d.setColor(Color.WHITE);
				if (i == 4) {
					xPos = 4;
					yPos = 4 + 94;
				}
				g2d.fillRect(xPos, yPos, 90, 90);
				if (i != 0) {

					if (i == 1) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(((char) 0x31) + ".", xPos + 17,
								yPos + 19);
						g2d.drawString(((char) 0x32) + ".", xPos + 17,
								yPos + 44);
						g2d.drawString(((char) 0x33) + ".", xPos + 17,
								yPos + 68);
					}

					if (i == 2) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(String.valueOf((char) 0x2460),
								xPos + 17, yPos + 19);
						g2d.drawString(String.valueOf((char) 0x2461),
								xPos + 17, yPos + 44);
						g2d.drawString(String.valueOf((char) 0x2462),
								xPos + 17, yPos + 68);
					}

					if (i == 3) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(((char) 0x2160) + ".", xPos + 17,
								yPos + 19);
						g2d.drawString(((char) 0x2161) + ".", xPos + 17,
								yPos + 44);
						g2d.drawString(((char) 0x2162) + ".", xPos + 17,
								yPos + 68);
					}

					if (i == 4) {
						g2d.setColor(Color.BLACK);
						g2d
								.drawString(((char) 0x41) + ".", xPos + 17,
										yPos + 19);
						g2d
								.drawString(((char) 0x42) + ".", xPos + 17,
										yPos + 44);
						g2d
								.drawString(((char) 0x43) + ".", xPos + 17,
										yPos + 68);
					}

					if (i == 5) {
						g2d.setColor(Color.BLACK);
						g2d.drawString(((char) 0x31) + ")", xPos + 17,
								yPos + 19);
						g2d.drawString(((char) 0x32) + ")", xPos + 17,
								yPos + 44);
						g2d.drawString(((char) 0x33) + ")", xPos + 17,
								yPos + 68);
					}

					if (i == 6) {
						g2d.setColor(Color.BLACK);
						g2d
								.drawString(((char) 0x61) + ".", xPos + 17,
										yPos + 19);
						g2d
								.drawString(((char) 0x62) + ".", xPos + 17,
										yPos + 44);
						g2d
								.drawString(((char) 0x63) + ".", xPos + 17,
										yPos + 68);
					}

					if (i == 7) {
						g2d.setColor(Color.BLACK);
						// The seventh number style is previewed with CJK numerals for East Asian
						// display locales and with small Roman numerals otherwise.
						if (com.tf.common.i18n.LocaleUtils.isEastAsian(ShowCommon
								.getDisplayLocale())) {
							g2d.drawString(((char) 0x4E00) + ".", xPos + 17,
									yPos + 19);
							g2d.drawString(((char) 0x4E8C) + ".", xPos + 17,
									yPos + 44);
							g2d.drawString(((char) 0x4E09) + ".", xPos + 17,
									yPos + 68);
						} else {
							g2d.drawString(((char) 0x2170) + ".", xPos + 17,
									yPos + 19);
							g2d.drawString(((char) 0x2171) + ".", xPos + 17,
									yPos + 44);
							g2d.drawString(((char) 0x2172) + ".", xPos + 17,
									yPos + 68);
						}
					}

					g2d.setColor(Color.GRAY);
					g2d.drawLine(xPos + 35, yPos + 16, xPos + 80, yPos + 16);
					g2d.drawLine(xPos + 34, yPos + 17, xPos + 80, yPos + 17);
					g2d.drawLine(xPos + 35, yPos + 29, xPos + 80, yPos + 29);
					g2d.drawLine(xPos + 34, yPos + 30, xPos + 80, yPos + 30);
					g2d.drawLine(xPos + 35, yPos + 40, xPos + 80, yPos + 40);
					g2d.drawLine(xPos + 34, yPos + 41, xPos + 80, yPos + 41);
					g2d.drawLine(xPos + 35, yPos + 53, xPos + 80, yPos + 53);
					g2d.drawLine(xPos + 34, yPos + 54, xPos + 80, yPos + 54);
					g2d.drawLine(xPos + 35, yPos + 64, xPos + 80, yPos + 64);
					g2d.drawLine(xPos + 34, yPos + 65, xPos + 80, yPos + 65);
					g2d.drawLine(xPos + 35, yPos + 77, xPos + 80, yPos + 77);
					g2d.drawLine(xPos + 34, yPos + 78, xPos + 80, yPos + 78);
				}

				xPos += 90 + 5;
			}

			// Here the "none" text is placed at a fixed x, 33 for an English default locale and 37
			// otherwise, instead of being centred.
			if (Locale.getDefault().getLanguage()
					.equals(Locale.ENGLISH.getLanguage())) {
				g2d.setFont(this.getFont());
				g2d.setColor(Color.BLACK);
				g2d.drawString(noneText, 33, 98 - 43);
			} else {
				g2d.setFont(this.getFont());
				g2d.setColor(Color.BLACK);
				g2d.drawString(noneText, 37, 98 - 43);
			}
		}

		g2d.dispose();
		
		
	}

	/**
	 * Renders the visible tab's grid on first request and then returns the cached bitmap until
	 * stateChanged or a custom symbol rebuilds it.
	 */
	public Image getPreviewImage() {
		if (previewImage == null) {
			renderPreview(tabbedPane.getSelectedIndex());
		}
		return previewImage;
	}

	/**
	 * Toggles the size, colour and start controls together with their labels; setBulletType
	 * disables them for the "none" cell.
	 */
	public void setControlsEnabled(boolean enabled) {
		sizeLabel.setEnabled(enabled);
		colorLabel.setEnabled(enabled);
		startAtLabel.setEnabled(enabled);
		bulletSizeSpin.setEnabled(enabled);
		bulletColorChooser.setEnabled(enabled);
		startNumSpin.setEnabled(enabled);
	}

	/**
	 * Inverse of indexToCode for cells 0 to 7; any other character yields -1, which applyState
	 * shows as a custom symbol.
	 */
	private int codeToIndex(int code) {
		int index = -1;
		switch (code) {
		case 0:
			index = 0;
			break;
		case 8226:
			index = 1;
			break;
		case 117:
			index = 2;
			break;
		case 167:
			index = 3;
			break;
		case 108:
			index = 4;
			break;
		case 118:
			index = 5;
			break;
		case 216:
			index = 6;
			break;
		case 252:
			index = 7;
			break;
		}
		return index;
	}
	
	/**
	 * Cells 0 to 6 have fixed codes. Cell 7 and any other index give customChar when customSymbol
	 * is set and 0xFC otherwise, so the preset code of cell 7 only returns when no custom symbol
	 * is held.
	 */
	private int indexToCode(int index) {
		int code = 0xFC;
		switch (index) {
		case 0:
			code = 0;
			break;
		case 1:
			code = 8226;
			break;
		case 2:
			code = 117;
			break;
		case 3:
			code = 167;
			break;
		case 4:
			code = 108;
			break;
		case 5:
			code = 118;			
			break;
		case 6:
			code = 216;
			break;
			
		default:
			if (customSymbol) {
				code = customChar;
			}
		}
		return code;
	}

	/**
	 * Only cell 1 uses Arial, and cells 0 and 2 to 6 use Wingdings. Cell 7 and other indices give
	 * customFontName when a custom symbol is set, otherwise Wingdings.
	 */
	private String indexToFontName(int index) {
		String fontName = FONT_WINGDINGS;
		switch (index) {
		case 1:
			fontName = FONT_ARIAL;
			break;
		case 2:
			fontName = FONT_WINGDINGS;
			break;
		case 3:
			fontName = FONT_WINGDINGS;
			break;
		case 4:
			fontName = FONT_WINGDINGS;
			break;
		case 5:
			fontName = FONT_WINGDINGS;
			break;
		case 6:
			fontName = FONT_WINGDINGS;
			break;
		case 0:
			fontName = FONT_WINGDINGS;
			break;
		default:
			if (customSymbol) {
				fontName = customFontName;
			}
		}
		return fontName;
	}

	/**
	 * Maps a stored number style to its numbering cell; styles 0 and 196609 both map to cell 1,
	 * and any unlisted style maps to cell 0, the "none" cell.
	 */
	private int styleToIndex(int style) {
		int index = 0;
		switch (style) {
		case 0:
		case 196609:
			index = 1;
			break;
		case 1179649:
			index = 2;
			break;
		case 458753:
			index = 3;
			break;
		case 65537:
			index = 4;
			break;
		case 131073:
			index = 5;
			break;
		case 1:
			index = 6;
			break;
		case 1769473:
			index = 7;
			break;
		}
		return index;
	}

	/**
	 * Inverse of styleToIndex for cells 1 to 7; cell 0 or any other index gives style 0.
	 */
	private int indexToStyle(int index) {
		int style = 0;
		switch (index) {
		case 1:
			style = 196609;
			break;
		case 2:
			style = 1179649;
			break;
		case 3:
			style = 458753;
			break;
		case 4:
			style = 65537;
			break;
		case 5:
			style = 131073;
			break;
		case 6:
			style = 1;
			break;
		case 7:
			style = 1769473;
			break;
		}
		return style;
	}

	/**
	 * Each tab switch rebuilds the preview for the new tab and swaps the start-number controls for
	 * the customize button.
	 */
	public void stateChanged(ChangeEvent e) {
		int tabIndex = tabbedPane.getSelectedIndex();
		renderPreview(tabIndex);
		updateVisibility(tabIndex);
	}

	/**
	 * The start number applies only to the numbering tab and the customize button only to the
	 * symbol tab.
	 */
	private void updateVisibility(int tabIndex) {
		if (tabIndex == 0) {
			startAtLabel.setVisible(false);
			startNumSpin.setVisible(false);
			customizeButton.setVisible(true);
		} else {
			startAtLabel.setVisible(true);
			startNumSpin.setVisible(true);
			customizeButton.setVisible(false);
		}
	}

	public int getBulletType() {
		return bulletType;
	}

	/**
	 * Moving away from the custom cell drops the custom symbol, so the custom cell is drawn blank
	 * the next time the preview is rendered and cell 7 falls back to its preset code and font.
	 */
	public void setBulletType(int bulletType) {
		if (customSymbol && this.bulletType == CUSTOM_TYPE
				&& bulletType != CUSTOM_TYPE) {
			customSymbol = false;
		}

		this.bulletType = bulletType;
		
		if (bulletType == 0) {
			this.setControlsEnabled(false);
		} else {
			this.setControlsEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		// The super call runs first so the base dialog can handle its own buttons, and only the
		// customize button is handled here.
		if (e.getSource() == customizeButton) {

			final SymbolDlg symbolDlg = new SymbolDlg(this.getPresentation(), 2);
			symbolDlg.addDialogListener(new DialogEventListener() {
				public void dialogAccepted(final DialogEvent evt) {
					// customSymbol is set before renderPreview so the new label is drawn, and
					// setBulletType is called with CUSTOM_TYPE so the symbol is not cleared again.
					customSymbol = true;
					customFontName = evt.getFontName();
					customChar = evt.getCharacter();
					renderPreview(0);
					setBulletType(CUSTOM_TYPE);
				}
				
				public void dialogCancelled(final DialogEvent evt) {
				}
			});

			symbolDlg.setModal(true);
			// Opens the picker on the current custom symbol; otherwise it shows character 8226 in
			// the font held at string id 0 of the document.
			if (customSymbol && customFontName != null && customChar != -1) {
				symbolDlg.insertChar(customFontName, customChar);
			} else {
				symbolDlg.insertChar(getPresentation().getDocument().getStringById(
						0), 8226);
			}

			symbolDlg.show();
		}
	}

	// Splits text into lines no wider than width, marking broken words with a hyphen
	private ArrayList wrapText(String text, FontMetrics metrics, int width) {
		int titleWidth = metrics.stringWidth(text);
		ArrayList strings = new ArrayList();
		if (titleWidth > width) {
			int curWidth = 0;
			StringBuffer oneLine = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				curWidth = curWidth + metrics.charWidth(ch);
				if (curWidth > width) {
					if (i != text.length() - 1) {
						oneLine.append("-");
					}
					strings.add(oneLine.toString());
					oneLine = new StringBuffer();
					oneLine.append(ch);
					curWidth = 0;
				} else {
					oneLine.append(ch);
				}
			}
			strings.add(oneLine.toString());
		} else {
			strings.add(text);
		}
		return strings;
	}
}
