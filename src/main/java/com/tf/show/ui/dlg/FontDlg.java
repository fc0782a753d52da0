/*
 * Shows the text attributes of the current selection in font, style, size, effect, color and
 * baseline-offset controls, and on OK writes back only what differs or was touched. initDefaults
 * clears the change flags, takes a TextAttributeState snapshot and fills the controls through
 * applyFontInfo. The item, list-selection and spinner listeners set the per-attribute change flags
 * and keep linked controls consistent with each other. onOk checks those flags and the control
 * values against the snapshot, fills an AttrSet plus a parallel list of attribute names, and runs
 * ApplyTextAttributesAction only when at least one attribute was set.
 */
package com.tf.show.ui.dlg;

import com.tf.common.control.StringArrayComboBoxModel;
import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFSpinControl;
import com.tf.common.control.event.SpinEvent;
import com.tf.common.control.event.SpinListener;
import com.tf.common.font.SystemFonts;
import com.tf.common.i18n.LocaleUtils;
import com.tf.drawing.ThemeColors;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ColorUtil;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.Presentation;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.editor.ShowEditor;
import com.tf.show.text.ApplyTextAttributesAction;
import com.tf.show.text.FontScriptUtil;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.AttrSet;

import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.TextAttributeState;
import com.tf.show.ui.restorepane.OutlinePane;
import com.tf.xcom.control.TFXColorChooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontDlg extends ShowDefaultDlg implements ItemListener, ListSelectionListener, SpinListener {
	/**
	 * Snapshot of the selection's attributes taken in initDefaults; applyFontInfo fills the
	 * controls from it and onOk compares the edited values against it, with -1 fields shown as
	 * blank, unselected or indeterminate controls.
	 */
	TextAttributeState attributeState;


	private TFXColorChooser colorChooser;
	private JComboBox asianFontCombo;
	private JComboBox latinFontCombo;
	private JTextField fontStyleField;
	private JTextField fontSizeField;
	@SuppressWarnings("rawtypes")
	private JScrollPane fontSizeScrollPane;
	private JList fontStyleList;
	@SuppressWarnings("rawtypes")
	private JList fontSizeList;
	private TFCheckBox underlineCheck;
	private TFCheckBox shadowCheck;
	private TFCheckBox embossCheck;
	private TFCheckBox superscriptCheck;
	private TFCheckBox subscriptCheck;

	private TFSpinControl offsetSpin;

	/**
	 * Change flags are set by the listeners, cleared in initDefaults and read by onOk to decide
	 * which attributes go into the AttrSet; font size has no flag and is compared by value
	 * instead.
	 */
	private boolean latinFontChanged;
	private boolean asianFontChanged;
	private boolean fontStyleChanged;
	private boolean colorChanged;
	private boolean underlineChanged;
	private boolean shadowChanged;
	private boolean embossChanged;
	private boolean offsetChanged;
	/**
	 * Used both as the offset spinner's starting value and as its fraction-digit count, so the
	 * offset shows whole numbers.
	 */
	private static final int DEFAULT_VALUE = 0;

	public FontDlg(Presentation presentation) {
		super(presentation);
	}

	protected void loadLayout() {
		loadDialogResource("com/tf/show/resources/FontDlg.ui", "com.tf.show.resources.ShowDlgResource", this
				.getClass().getClassLoader());
	}

	@SuppressWarnings("rawtypes")
	protected void initComponents() {
		// comboboxes
		asianFontCombo = (JComboBox) findComponent("IDC_DLG_FONT_ASIAN");
		latinFontCombo = (JComboBox) findComponent("IDC_DLG_FONT_LATIN");
		// The combos stay non-editable; applyFontInfo briefly makes them editable only to select a
		// font name that is not in the model.
		asianFontCombo.setEditable(false);
		latinFontCombo.setEditable(false);

		// edittexts
		fontStyleField = (JTextField) findComponent("IDC_DLG_FONT_FONTSTYLE");
		fontStyleField.setBackground(Color.white);
		fontSizeField = (JTextField) findComponent("IDC_DLG_FONT_SIZE");
		fontSizeField.setBackground(Color.white);

		// listboxes
		fontStyleList = (JList) findComponent("IDC_DLG_FONT_FONTSTYLELIST");
		fontSizeScrollPane = (JScrollPane) findComponent("IDC_DLG_FONT_SIZELIST");
		// The size list is created here rather than taken from the layout, and is placed in the
		// scroll pane's viewport further down.
		fontSizeList = new JList();

		// checkbox
		underlineCheck = (TFCheckBox) findComponent("IDC_DLG_FONT_UNDERLINECHECK");
		shadowCheck = (TFCheckBox) findComponent("IDC_DLG_FONT_SHADOWCHECK");
		embossCheck = (TFCheckBox) findComponent("IDC_DLG_FONT_EMBOSS");

		superscriptCheck = (TFCheckBox) findComponent("IDC_DLG_FONT_SUPERRADIO");
		subscriptCheck = (TFCheckBox) findComponent("IDC_DLG_FONT_SUBRADIO");

		// spincontrol
		offsetSpin = (TFSpinControl) findComponent("IDC_DLG_FONT_OFFSET");

		colorChooser = (TFXColorChooser) findComponent("IDC_DLG_FONT_FILLCOLOR");

		// init list data

		String[] fl = SystemFonts.getAsianFontNames();
		this.asianFontCombo.setModel(new StringArrayComboBoxModel(fl));
		// Entry 0 of this model is the "use Asian text font" label, so Latin index 0 has a special
		// meaning in applyFontInfo and onOk.
		this.latinFontCombo.setModel(new LatinFontNameModel(this));

		// The order matters: indices 0 to 3 are regular, bold, italic and bold italic, and
		// applyFontInfo and the switch in onOk rely on it.
		Vector<String> fontStyles = new Vector<String>();
		fontStyles.add(getString("IDS_DLG_FONT_REGULAR"));
		fontStyles.add(getString("IDS_DLG_FONT_BOLDCHECK"));
		fontStyles.add(getString("IDS_DLG_FONT_ITALICCHECK"));
		fontStyles.add(getString("IDS_DLG_FONT_BOLDITALIC"));
		fontStyleList.setListData(fontStyles);

		Vector<Object> fontSizes = new Vector<Object>();
		// Sizes are stored as strings, which findListItemIndex parses back with Integer.valueOf.
		int[] array = (AttributeUtils.fontSizes);
		for (int i = 0; i < array.length; i++) {
			fontSizes.add(String.valueOf(array[i]));
		}
		fontSizeList.setListData(fontSizes);
		fontSizeScrollPane.getViewport().setView(fontSizeList);
		fontSizeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		((JList) fontSizeList).setVisibleRowCount(4);
	}

	protected void setActionCommands() {
		// default text field
		fontStyleField.setEditable(false);
		fontStyleField.setFocusable(false);
		fontStyleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontStyleList.setFocusable(false);
		fontSizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontSizeList.setFocusable(false);

		colorChooser.setItemMask(10);
		colorChooser.setTopPalette(8);
		colorChooser.setBottomPalette(9);
		// Offset runs from -100 to 100 in steps of 2, starting at 0.
		SpinnerNumberModel model = new SpinnerNumberModel(DEFAULT_VALUE, -100, 100, 2);
		SpinnerUtil.setFractionDigits(offsetSpin, DEFAULT_VALUE, true);
		SpinnerUtil.setModel(offsetSpin, model );
	}

	@SuppressWarnings("unused")
	private void buildFocusOrder() {
		// Tab order runs from the Asian combo through size, effects, offset, color and the
		// buttons, ending at the Latin combo; the style field and both lists are made
		// non-focusable and are left out.
		List<Object> componentList = new ArrayList<Object>();
		componentList.add(asianFontCombo);
		componentList.add(fontSizeField);
		componentList.add(underlineCheck);
		componentList.add(shadowCheck);
		componentList.add(embossCheck);
		componentList.add(superscriptCheck);
		componentList.add(offsetSpin.textField);
		componentList.add(subscriptCheck);
		componentList.add(colorChooser);
		componentList.add(okButton);
		componentList.add(cancelButton);
		componentList.add(latinFontCombo);

		setFocusOrder(asianFontCombo.getFocusCycleRootAncestor(), componentList);
	}

	protected void addListeners() {
		// comboboxes
		asianFontCombo.addItemListener(this);
		latinFontCombo.addItemListener(this);

		// listboxes
		fontStyleList.addListSelectionListener(this);

		// Enter in the size field reaches actionPerformed, which clamps the value and syncs the
		// list; typed keys reach keyTyped and keyReleased.
		fontSizeField.addActionListener(this);
		fontSizeField.addKeyListener(this);
		fontSizeList.addListSelectionListener(this);

		// checkboxes
		underlineCheck.addItemListener(this);
		shadowCheck.addItemListener(this);
		embossCheck.addItemListener(this);
		superscriptCheck.addItemListener(this);
		subscriptCheck.addItemListener(this);

		offsetSpin.addSpinListener(this);
		registerSpinControl(offsetSpin);

		colorChooser.addItemListener(this);

		// Selecting the whole size text on focus lets a typed size replace the old one.
		fontSizeField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				fontSizeField.selectAll();
			}

			public void focusLost(FocusEvent e) {
			}
		});

	}

	protected void initDefaults() {
		// Clearing every flag first means a reopened dialog does not carry over edits from an
		// earlier session.
		latinFontChanged = asianFontChanged = fontStyleChanged = colorChanged = underlineChanged = shadowChanged = embossChanged = offsetChanged = false;

		DocumentViewPane viewPane = getPresentation().getDocumentViewPane();
		// In slide view the state comes from the outline pane's view; otherwise it comes from the
		// active editor's selected shapes on the current slide.
		if (viewPane.getCurrentEditor().isSlideView()) {
			this.attributeState = ((OutlinePane) getPresentation().getDocumentViewPane().getCurrentEditor()).getView().collectSelectionState();
		} else {
			ShowEditor editor = viewPane.getActiveEditor();
			this.attributeState = editor.getTextAttributeState(editor.getSlideView().getSlide().getShapeList().getSelectedShapes());
		}
		applyFontInfo(attributeState);

		// Focus order is built after the controls are filled, and initial focus goes to the Asian
		// combo.
		buildFocusOrder();
		asianFontCombo.requestFocusInWindow();
	}

	/** Maps -1 to 2 and 1 to 1; any other value maps to 0. */
	private int toCheckState(int i) {
		int value = 0;
		switch (i) {
		case -1:
			value = 2;
			break;
		case 1:
			value = 1;
			break;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private void applyFontInfo(TextAttributeState state) {

		// [IDC_FORMAT_ASIAN]
		String script = FontScriptUtil.getLocalizedName(LocaleUtils.getDisplayLocale(), this.getPresentation().getDocument().getStringById(state.fontIndex));
		// A name is shown only for a set index whose font is installed; otherwise the Asian
		// selection is cleared.
		if (state.fontIndex != -1 && SystemFonts.isInstalled(script)) {
			// Use model to get if contains the font.
			if (((StringArrayComboBoxModel) this.asianFontCombo.getModel()).containsItem(script))
				this.asianFontCombo.setSelectedItem(script);
			else {// The font is not in the list yet.
				// A non-editable JComboBox ignores setSelectedItem for a value missing from its
				// model, so editing is enabled just long enough to show the name.
				this.asianFontCombo.setEditable(true);
				this.asianFontCombo.setSelectedItem(script);
				this.asianFontCombo.setEditable(false);
			}
		} else {
			this.asianFontCombo.setSelectedIndex(-1);
		}

		// [IDC_FORMAT_LATIN]
		if (state.fontIndexLatin != -1) {
			// In the shared-font locale, a Latin index equal to the Asian index selects entry 0,
			// the "use Asian text font" label.
			if (LocaleUtils.isSameLanguage(ShowCommon.getFormatLocale(),
					LocaleUtils.SHARED_FONT_LOCALE)
					&& state.fontIndexLatin == state.fontIndex) {
				// If font index of Latin is same than Asian value, select default item that means using same font with asian font.
				this.latinFontCombo.setSelectedIndex(0);

			} else {
				script = FontScriptUtil.getLocalizedName(LocaleUtils.getDisplayLocale(), this.getPresentation().getDocument()
						.getStringById(state.fontIndexLatin));

				if (((LatinFontNameModel) latinFontCombo.getModel()).containsItem((Object) script)) {
					this.latinFontCombo.setSelectedItem(script);
				} else {
					this.latinFontCombo.setEditable(true);
					this.latinFontCombo.setSelectedItem(script);
					this.latinFontCombo.setEditable(false);
				}
			}

		} else {
			this.latinFontCombo.setSelectedIndex(-1);
		}

		// [IDC_DLG_FONT_FONTSTYLE]
		if (attributeState.bold != -1
				&& attributeState.italic != -1)
			if (attributeState.bold == 1 && attributeState.italic == 1)
				fontStyleList.setSelectedIndex(3);
			else if (attributeState.bold == 1)
				fontStyleList.setSelectedIndex(1);
			else if (attributeState.italic == 1)
				fontStyleList.setSelectedIndex(2);
			else
				fontStyleList.setSelectedIndex(0);
		// When bold or italic is -1 no row is chosen above, so the field shows whatever selection
		// the list already holds, which is none on first open.
		fontStyleField.setText((String) fontStyleList.getSelectedValue());

		// [IDC_DLG_FONT_UNDERLINE]
		underlineCheck.setCheckState(toCheckState(attributeState.underline));

		// [IDC_DLG_FONT_SHADOW]
		shadowCheck.setCheckState(toCheckState(attributeState.shadow));

		// [IDC_DLG_FONT_EMBOSS]
		embossCheck.setCheckState(toCheckState(attributeState.emboss));

		// [IDC_DLG_FONT_SIZE]
		String text = "";
		// A -1 size shows displayFontSize with a plus sign, e.g. 18 becomes "18+"; that text does
		// not parse as an integer, so onOk writes no size unless the user types one.
		if (attributeState.fontSize == -1) {
			text = new StringBuffer().append(attributeState.displayFontSize).append("+")
					.toString();
		} else {
			// A size missing from AttributeUtils.fontSizes gives -1, and no list row then matches
			// the field.
			int idx = this.findSizeIndex(attributeState.fontSize);
			fontSizeList.setSelectedIndex(idx);
			fontSizeList.ensureIndexIsVisible(idx);
			text = new StringBuffer().append(attributeState.fontSize).append("").toString();
		}
		fontSizeField.setText(text);

		ShowEditor editor = getPresentation().getDocumentViewPane().getActiveEditor();
		ThemeColors colorSupport = editor.getThemeColors();
		ColorPalette fillColor = editor.getColorPalette();
		// Theme colors and palette are loaded first and the automatic color is preselected as a
		// baseline before the selection's own color, if any, is applied.
		colorSupport.apply(this.colorChooser, fillColor);
		this.colorChooser.setSelectedIndex(colorChooser.indexOfColor(colorChooser.getAutomaticColor()));

		if (state.fontcolorIndex != -1L) {
			ColorSelection colorSelection = new ColorSelection((int) state.fontcolorIndex);

			// The color is resolved against the first shape of a copy of the current slide's shape
			// list.
			DrawingShape shape = this.createDrawContext().get(0);
			ColorUtil.applyToChooser(this.colorChooser, colorSelection, shape, null);

		} else {
			colorChooser.setSelectedIndex(-1);
		}

		// An embossed selection starts with color disabled, matching what itemStateChanged does
		// when emboss is ticked.
		if (state.emboss == 1)
			colorChooser.setEnabled(false);

		// When offsets equals 1000, both position boxes get check state 2 and the spinner is
		// blanked instead of showing a number.
		if (attributeState.offsets != 1000) {
			superscriptCheck.setCheckState(toCheckState(attributeState.hasPositiveOffset));
			subscriptCheck.setCheckState(toCheckState(attributeState.hasNegativeOffset));
			offsetSpin.setDoubleValue(attributeState.offsets);

		} else {
			superscriptCheck.setCheckState(2);
			subscriptCheck.setCheckState(2);
			offsetSpin.setBlank(true);
		}

	}

	/**
	 * Wraps the active slide's shape list in a new ShapeList; applyFontInfo only uses its first
	 * element.
	 */
	private ShapeList createDrawContext() {
		DocumentViewPane viewPane = getPresentation().getDocumentViewPane();
		ShowEditor editor = viewPane.getActiveEditor();
		SlideShapeBase obj = editor.getSlideView().getSlide();

		ShapeList dc = new ShapeList(obj.getShapeList());
		return dc;
	}

	public boolean onOk() {
		// get all user input and check it
		double offset = offsetSpin.getDoubleValue();
		// A blank or non-numeric spinner (NaN) blocks OK only after a position box was toggled;
		// focus goes back to the spinner and false is returned.
		if (offsetChanged && Double.isNaN(offset)) {
			offsetSpin.requestFocus();
			return false;
		}

		// 1. validate font size
		int varFontSize = 1;
		try {
			varFontSize = Integer.valueOf(fontSizeField.getText()).intValue();
		} catch (Throwable e) {
		}
		if (varFontSize < 1) {
			fontSizeField.setText("1");
			return false;
		}

		// 2. fill AttributeSet for check what changed
		AttrSet as = new AttrSet();
		ArrayList<String> attrNames = new ArrayList<String>();
		// 1. Check asian font script.
		if (asianFontChanged) {
			String script = (String) this.asianFontCombo.getSelectedItem();
			if (FontScriptUtil.isAsianFontName(script)) {
				// The attribute stores the document's string id for the font name, not the name
				// itself.
				int varFontIndex = getPresentation().getDocument().lookupStringId(script);
				if (varFontIndex == -1) {
					varFontIndex = getPresentation().getDocument().findStringId(script);
				}
				AttributeUtils.setAsianFontFace(as, varFontIndex);
				attrNames.add(AttributeUtils.ASIAN_FONT);
			}

			// While the Latin combo is on entry 0, a new Asian font is also written as the Latin
			// face, provided isLatinFontName accepts it.
			if (latinFontCombo.getSelectedIndex() == 0) {
				script = (String) this.asianFontCombo.getSelectedItem();
				if (FontScriptUtil.isLatinFontName(script)) {
					int varFontIndex = getPresentation().getDocument().lookupStringId(script);
					if (varFontIndex == -1) {
						varFontIndex = getPresentation().getDocument().findStringId(script);
					}
					AttributeUtils.setFontFace(as, varFontIndex);
					attrNames.add(AttributeUtils.LATIN_FONT);
				}
			}
		}

		// 3. Check Latin font script.
		if (latinFontChanged) {
			String latinStr = (String) this.latinFontCombo.getSelectedItem();

			// Entry 0 resolves to the Asian combo's current name.
			if (latinFontCombo.getSelectedIndex() == 0) {
				latinStr = (String) this.asianFontCombo.getSelectedItem();
			}
			if (FontScriptUtil.isLatinFontName(latinStr) || FontScriptUtil.isOtherFontName(latinStr)) {
				int varFontIndex = getPresentation().getDocument().lookupStringId(latinStr);
				if (varFontIndex == -1) {
					varFontIndex = getPresentation().getDocument().findStringId(latinStr);
				}

				// The Latin face is written only when the resolved id differs from the snapshot.
				if (varFontIndex != attributeState.fontIndexLatin) {
					AttributeUtils.setFontFace(as, varFontIndex);
					attrNames.add(AttributeUtils.LATIN_FONT);
				}
			}
		}

		// 4. write others
		if (underlineChanged) {
			// A check state of 2 is not 1, so a box left indeterminate but flagged as changed
			// writes false.
			AttributeUtils.setUnderline(as, underlineCheck.getCheckState() == 1);
			attrNames.add(AttributeUtils.UNDERLINE);
		}
		if (shadowChanged) {
			AttributeUtils.setShadow(as, shadowCheck.getCheckState() == 1);
			attrNames.add(AttributeUtils.SHADOW);
		}
		if (embossChanged) {
			AttributeUtils.setEmboss(as, embossCheck.getCheckState() == 1);
			attrNames.add(AttributeUtils.EMBOSS);
		}
		// offsetChanged is set only by the position boxes, so a spinner-only edit is caught by
		// comparing with the snapshot, e.g. 0 moved to 30; the cast truncates any fraction.
		if (!Double.isNaN(offset) && (attributeState.offsets != offset || offsetChanged)) {
			AttributeUtils.setBaselineOffset(as, (int) offset);
			attrNames.add(AttributeUtils.OFFSET);
		}
		boolean isValidFontSize = false;
		int arfontSize = 1;
		// This parse runs again on the same text; "18+" fails here, so no size is written.
		try {
			arfontSize = Integer.valueOf(fontSizeField.getText()).intValue();
			isValidFontSize = true;
		} catch (Throwable e) {
		}
		if (isValidFontSize && arfontSize != attributeState.fontSize) {
			AttributeUtils.setFontSize(as, arfontSize);
			attrNames.add(AttributeUtils.FONT_SIZE);
		}

		// The selected row becomes bold and italic ints, and each is written only if it differs
		// from the snapshot, e.g. snapshot bold 1 italic 0 with row 3 writes only italic; with no
		// row, both stay 0.
		if (fontStyleChanged) { // if the bit of combo box is changed
			final int curIdx = attributeState.bold;
			final int italIdx = attributeState.italic;
			int booln = 0;
			int itaion = 0;
			switch (fontStyleList.getSelectedIndex()) {
			case 0:
				booln = 0;
				itaion = 0;
				break;
			case 1:
				booln = 1;
				itaion = 0;
				break;
			case 2:
				booln = 0;
				itaion = 1;
				break;
			case 3:
				booln = 1;
				itaion = 1;
				break;
			}

			if (curIdx != booln) {
				AttributeUtils.setBold(as, booln == 1);
				attrNames.add(AttributeUtils.BOLD);
			}
			if (italIdx != itaion) {
				AttributeUtils.setItalic(as, itaion == 1);
				attrNames.add(AttributeUtils.ITALIC);
			}
		}
		if (colorChanged) {
			// The font color is stored as the ColorSelection's long value.
			ColorSelection id = ColorUtil.toColorSelection(colorChooser, getPresentation().getDocumentViewPane().getActiveEditor());
			long colorIdx = id.getValue();
			AttributeUtils.setFontColor((AttrSet) as, colorIdx);
			attrNames.add(AttributeUtils.COLOR);
		}
		// When nothing was set, the action does not run and the editor is not refreshed, but OK
		// still succeeds.
		if (as.getAttributeCount() != 0) {
			new ApplyTextAttributesAction(as, attrNames)
					.actionPerformed(new ActionEvent(getPresentation(), 0, null));
			getPresentation().getDocumentViewPane().getActiveEditor().refreshSelection();
			getPresentation().getDocumentViewPane().getActiveEditor().refreshView();
		}
		return true;

	}

	/**
	 * Compares ints against the size table directly, unlike findListItemIndex, which parses the
	 * list's strings.
	 */
	private int findSizeIndex(int size) {
		for (int i = 0; i < AttributeUtils.fontSizes.length; i++) {
			if (size == AttributeUtils.fontSizes[i]) {
				return i;
			}
		}
		return -1;
	}

	public void valueChanged(ListSelectionEvent e) {
		Object obj = e.getSource();
		String value = null;
		// Choosing a style updates the field and sets its flag; choosing a size copies the text
		// into the field and focuses it with the text selected, without a flag.
		if (obj == fontStyleList) {
			value = (String) fontStyleList.getSelectedValue();
			fontStyleField.setText(value);
			fontStyleChanged = true;
		} else if (obj == fontSizeList) {
			value = (String) fontSizeList.getSelectedValue();
			fontSizeField.setText(value);
			fontSizeField.requestFocus();
			fontSizeField.selectAll();
		}
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// Enter clamps the typed size to 1..4000 (5000 becomes "4000") and selects the matching
		// row; non-numeric text is ignored.
		if (e.getSource() == fontSizeField) {
			int value;
			try {
				value = Integer.valueOf(fontSizeField.getText()).intValue();
			} catch (NumberFormatException nfe) {
				return;
			}
			int cf = clampFontSize(value);
			if (value != cf) {
				fontSizeField.setText(new StringBuffer().append(cf).append("").toString());
				fontSizeField.selectAll();
			}
			int idx = findListItemIndex(fontSizeList, cf);
			fontSizeList.setSelectedIndex(idx);
			fontSizeList.ensureIndexIsVisible(idx);
		}
	}

	public void keyTyped(KeyEvent e) {
		super.keyTyped(e);
		// Any other character makes the field non-editable, and the next digit, Backspace or
		// Delete makes it editable again.
		boolean enable = Character.isDigit(e.getKeyChar())
				|| e.getKeyChar() == KeyEvent.VK_BACK_SPACE
				|| e.getKeyChar() == KeyEvent.VK_DELETE;
		fontSizeField.setEditable(enable);
	}

	public void keyReleased(KeyEvent e) {
		super.keyReleased(e);

		if (!fontSizeField.isEnabled()) {
			return;
		}

		// When validateSizeText rewrote the text, the new value is selected so the next keystroke
		// replaces it.
		if (validateSizeText()) {
			fontSizeField.selectAll();
		}
	}

	/**
	 * Out-of-range values are clamped and rewritten, e.g. "0" to "1" and "5000" to "4000",
	 * returning true. Unparsable text, including an empty field, is replaced by the selected list
	 * value and also returns true.
	 */
	private boolean validateSizeText() {
		try {
			int value = Integer.valueOf(fontSizeField.getText()).intValue();
			boolean updated = false;
			if (value < 1) {
				value = 1;
				updated = true;
			} else if (value > 4000) {
				value = 4000;
				updated = true;
			}
			if (updated) {
				fontSizeField.setText(new StringBuffer().append(value).append("")
						.toString());
			}
			return updated;
		} catch (NumberFormatException nfe) {
			String value = (String) fontSizeList.getSelectedValue();
			fontSizeField.setText(value);
			return true;
		}
	}

	private int clampFontSize(final int v) {
		if (v < 1)
			return 1;
		else if (v > 4000)
			return 4000;
		else
			return v;
	}

	/**
	 * Returns the first row whose parsed text equals size, or -1 when none does.
	 */
	private int findListItemIndex(final JList l, final int size) {
		int i = -1;
		for (int j = 0; j < l.getModel().getSize(); j++) {
			if (size == Integer.valueOf((String) l.getModel().getElementAt(j)).intValue()) {
				i = j;
				break;
			}
		}
		return i;
	}

	public void onSpinnerChanged(SpinEvent e) {
		// Reacts only while the spinner reports it is updating: a negative value ticks subscript,
		// and zero or more ticks superscript. Listeners are removed around the change so
		// itemStateChanged does not run, which would set offsetChanged and overwrite the value
		// with 30 or -25.
		if (offsetSpin.isUpdating()) {
			if (offsetSpin.getDoubleValue() < 0) {
				if (subscriptCheck.getCheckState() != 1) {
					subscriptCheck.removeItemListener(this);
					superscriptCheck.removeItemListener(this);
					subscriptCheck.setCheckState(1);
					superscriptCheck.setCheckState(0);
					subscriptCheck.addItemListener(this);
					superscriptCheck.addItemListener(this);
				}
			} else {
				if (superscriptCheck.getCheckState() != 1) {
					subscriptCheck.removeItemListener(this);
					superscriptCheck.removeItemListener(this);
					subscriptCheck.setCheckState(0);
					superscriptCheck.setCheckState(1);
					subscriptCheck.addItemListener(this);
					superscriptCheck.addItemListener(this);
				}
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		Object obj = e.getSource();
		if (obj == underlineCheck) {
			underlineChanged = true;
		} else if (obj == shadowCheck) {
			shadowChanged = true;
			// Shadow and emboss are kept mutually exclusive; ticking one clears the other.
			if (shadowCheck.isSelected() && embossCheck.isSelected()) {
				embossCheck.setSelected(false);
			}
		} else if (obj == embossCheck) {
			embossChanged = true;
			// Ticking emboss disables the color chooser and unticking it enables the chooser
			// again.
			if (embossCheck.isSelected()) {
				colorChooser.setEnabled(false);
				if (shadowCheck.isSelected()) {
					shadowCheck.setSelected(false);
				}
			} else {
				colorChooser.setEnabled(true);
			}
		} else if (obj == superscriptCheck) {
			// Ticking superscript sets the offset to 30 and clears subscript; unticking it resets
			// only a positive offset to 0.
			switch (superscriptCheck.getCheckState()) {
			case 0:
				if (offsetSpin.getDoubleValue() > 0)
					offsetSpin.setDoubleValue(0.0);
				break;
			case 1:
				offsetSpin.setDoubleValue(30.0);
				subscriptCheck.setCheckState(0);
				break;
			}

			offsetChanged = true;
		} else if (obj == subscriptCheck) {
			// Ticking subscript sets the offset to -25 and clears superscript; unticking it resets
			// only a negative offset to 0.
			switch (subscriptCheck.getCheckState()) {
			case 0:
				if (offsetSpin.getDoubleValue() < 0) {
					offsetSpin.setDoubleValue(0);
				}
				break;
			case 1:
				double v = -25;
				offsetSpin.setDoubleValue(v);
				superscriptCheck.setCheckState(0);
				break;
			}
			offsetChanged = true;
		} else if (obj == asianFontCombo) {
			asianFontChanged = true;
		} else if (obj == latinFontCombo) {
			latinFontChanged = true;
		} else if (obj == colorChooser) {
			colorChanged = true;
		}
	}
}
