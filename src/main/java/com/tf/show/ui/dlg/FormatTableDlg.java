package com.tf.show.ui.dlg;

import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFSpinControl;
import com.tf.common.control.TFUIManager;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.PlatformUtils;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.ThemeColors;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.ShapeAttributes;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextBoxProperties;
import com.tf.drawing.handler.ColorChangeTask;
import com.tf.drawing.ui.LineWidthUtils;
import com.tf.drawing.ui.StyleComboBox;
import com.tf.drawing.ui.dlg.ComponentStyler;
import com.tf.drawing.ui.dlg.FillUtils;
import com.tf.drawing.ui.dlg.MarginConverter;
import com.tf.drawing.ui.lb;
import com.tf.drawing.undo.UndoContext;
import com.tf.drawing.util.ColorUtil;
import com.tf.drawing.util.SpinnerUtil;
import com.tf.show.Presentation;
import com.tf.show.drawing.DrawingConstants;
import com.tf.show.drawing.ShowUndoHolder;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TableUtils;
import com.tf.show.editor.ShowEditor;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.undo.ShowCompoundEdit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.undo.UndoableEdit;

/**
 * Format Table dialog.
 */
public class FormatTableDlg extends ShowDefaultDlg implements DrawingConstants {
	/** Marks a margin that differs among the selected shapes. */
	private static final int UNSET_VALUE = Integer.MIN_VALUE;
	/** Count of border styles. */
	private static final int BORDER_STYLE_COUNT = 10;
	/** Size of a border style icon. */
	private static final Dimension ICON_SIZE = new Dimension(100, 18);
	
	/** Size of a border style item. */
	static final Dimension RENDERER_SIZE = new Dimension(ICON_SIZE.width, ICON_SIZE.height);
	/** Empty insets put into the pending text box properties. */
	static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
	
	/** current document. */
	DrawingContext2 drawing;
	/** Converter for margin values. */
	private MarginConverter marginConverter;
	
	/** selected shape list. */
	private ShapeList selectedShapes;
	/** set of common margins. */
	Insets commonMargins;
	
	/** pending edit. */
	private ShowCompoundEdit pendingEdit;
	/** table for storing properties related this dialog. */
	private Hashtable pendingProperties;
	
	/** whether the controls have been filled from the selection. */
	boolean initialized;
	
	//==================================================
	// UI elements
	//==================================================
	private JTabbedPane tabbedPane;
	private JScrollPane borderStyleScrollPane;
	private JList borderStyleList;
	private TFColorChooser borderColorChooser;
	private StyleComboBox borderWidthCombo;
	private JPanel borderPreviewPane;
	private FormatTablePreviewPane previewPane;
	TFColorChooser fillColorChooser;
	TFCheckBox semiTransparentCheck;
	JComboBox textAlignmentCombo;
	TFSpinControl marginLeftSpinner;
	TFSpinControl marginTopSpinner;
	TFSpinControl marginRightSpinner;
	TFSpinControl marginBottomSpinner;
	private JButton previewButton;
	
	
	/**
	 * Constructor.
	 * @param owner  the owning presentation
	 */
	public FormatTableDlg(Presentation owner) {
		super(owner);
	}
	
	/** Fetches the current document. */
	protected void initContext() {
		// Assigned before delegating, so drawing is already set while super.initDocument runs.
		drawing = getPresentation().getDocumentViewPane().getActiveEditor();
		super.initContext();
	}
	
	/** Loads the dialog layout and its resources. */
	protected void loadLayout() {
		loadDialogResource("com/tf/show/resources/FormatTableDlg.ui", "com.tf.show.resources.ShowDlgResource", getClass().getClassLoader());
	}

	/** Binds the controls of the layout to fields. */
	protected void initComponents() {
		tabbedPane = (JTabbedPane)findComponent("IDC_DLG_FORMATTABLE_TABBEDPANE");
		borderStyleScrollPane = (JScrollPane)findComponent("IDC_DLG_FORMATTABLE_BORDERSSTYLE");
		borderColorChooser = (TFColorChooser)findComponent("IDC_DLG_FORMATTABLE_BORDERSCOLOR");
		borderWidthCombo = (StyleComboBox)findComponent("IDC_DLG_FORMATTABLE_BORDERSWIDTH");
		borderPreviewPane = (JPanel)findComponent("IDC_DLG_FORMATTABLE_BORDERSPREVIEW_PANE");
		// borderStyleList and previewPane are created here instead of being read from the layout;
		// initBorderStyleIcons puts them into their containers.
		borderStyleList = new JList();	// special component
		previewPane = new FormatTablePreviewPane(this);	// special component
		fillColorChooser = (TFColorChooser)findComponent("IDC_DLG_FORMATTABLE_FILLCOLOR");
		semiTransparentCheck = (TFCheckBox)findComponent("IDC_DLG_FORMATTABLE_FILLCHECK_SEMITRANSPARENT");
		textAlignmentCombo = (JComboBox)findComponent("IDC_DLG_FORMATTABLE_TEXTALIGNMENT");
		marginLeftSpinner = (TFSpinControl)findComponent("IDC_DLG_FORMATTABLE_MARGINLEFT");
		marginTopSpinner = (TFSpinControl)findComponent("IDC_DLG_FORMATTABLE_MARGINTOP");
		marginRightSpinner = (TFSpinControl)findComponent("IDC_DLG_FORMATTABLE_MARGINRIGHT");
		marginBottomSpinner = (TFSpinControl)findComponent("IDC_DLG_FORMATTABLE_MARGINBOTTOM");
		previewButton = (JButton)findComponent("IDC_PREVIEWBUTTON");	// special button
	}

	/** Sets up the controls. */
	protected void setActionCommands() {
		// initialize icons for border style.
		initBorderStyleIcons();
		// initialize fill controls
		initFillControls();
		// initialize text box controls
		initMarginSpinners();

		// style the tab pages for the native look.
		if (PlatformUtils.isNativePlatform() && TFUIManager.isNativeLookAndFeel()) {
			// On the native look and feel each tab page that is a JComponent is made opaque with
			// the theme background; other pages are left as they are.
			for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
				Component cmp = tabbedPane.getComponentAt(i);
				if (cmp instanceof JComponent) {
					JComponent jcmp = (JComponent)cmp;
					ComponentStyler.applyStyle(jcmp);
					jcmp.setOpaque(true);
					jcmp.setBackground(TFTheme.getColor(1));
				}
			}
		}
	}

	/** Creates the table of pending properties. */
	protected void initDefaults() {
		pendingProperties = new Hashtable();
	}

	/**
	 * Initializes border style icons.
	 */
	private void  initBorderStyleIcons() {
		//== loads icons
		Icon[] icons = IconLoader.loadIcons("com/tf/show/images/table/icons_borderstyle.png",
									lb.class,
									BORDER_STYLE_COUNT, 1, ICON_SIZE.width, ICON_SIZE.height);
		
		//== update list model
		DefaultListModel model = new DefaultListModel();
		// The icon strip is cut into BORDER_STYLE_COUNT icons of 100x18. The list index of an icon
		// is the border style index that getBorderPropertySet reads.
		for (int i = 0; i < BORDER_STYLE_COUNT; i++) {
			model.addElement(icons[i]);
		}
		borderStyleList.setModel(model);
		
		//== update renderer
		borderStyleList.setCellRenderer(new FormatTableDlg$BorderStyleRenderer());
		
		//== add list to scrollpane
		borderStyleScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		borderStyleScrollPane.setViewportView(borderStyleList);
		
		//== initialize border color chooser
		borderColorChooser.setItemMask(10);
		borderColorChooser.setTopPalette(8);
		borderColorChooser.setBottomPalette(9);
		borderColorChooser.setCustomColor(drawing.getThemeColors().getColor(1));		// initialize custom color
		
		//== initialize style combo box
		lb lsm = lb.create("LINESTYLE", getDocument(), borderWidthCombo);
		lsm.setDefaultStyle(4);
		borderWidthCombo.setStyleModel(lsm);
		
		//== border preview
		borderPreviewPane.setBorder(BorderFactory.createEtchedBorder());
		borderPreviewPane.add(previewPane);
	}

	/**
	 * Initializes fill controls.
	 */
	private void initFillControls() {
		fillColorChooser.setItemMask(107);
		fillColorChooser.setTopPalette(1);
		fillColorChooser.setBottomPalette(9);
		fillColorChooser.setCustomColor(drawing.getThemeColors().getColor(4));	// apply app fill color
		fillColorChooser.setFillMode(true);
		
		semiTransparentCheck.setTriStateEnabled(true);
	}

	/**
	 * Initializes text-box controls.
	 */
	private void initMarginSpinners() {
		// text alignment combo
		Vector items = new Vector();
		items.add(getString("IDS_DLG_FORMATTABLE_TEXTALIGNMENT_ITEM_TOP"));
		items.add(getString("IDS_DLG_FORMATTABLE_TEXTALIGNMENT_ITEM_MIDDLE"));
		items.add(getString("IDS_DLG_FORMATTABLE_TEXTALIGNMENT_ITEM_BOTTOM"));
		items.add(getString("IDS_DLG_FORMATTABLE_TEXTALIGNMENT_ITEM_TOPCENTERED"));
		items.add(getString("IDS_DLG_FORMATTABLE_TEXTALIGNMENT_ITEM_MIDDLECENTERED"));
		items.add(getString("IDS_DLG_FORMATTABLE_TEXTALIGNMENT_ITEM_BOTTOMCENTERED"));
		textAlignmentCombo.setModel(new DefaultComboBoxModel(items));
		
		// initialize models
		SpinnerNumberModel marginLeftSpinnerModel = new SpinnerNumberModel(0.0, 0.0, 99.99, 0.05);
		SpinnerNumberModel marginTopSpinnerModel = new SpinnerNumberModel(0.0, 0.0, 99.99, 0.05);
		SpinnerNumberModel marginRightSpinnerModel = new SpinnerNumberModel(0.0, 0.0, 99.99, 0.05);
		SpinnerNumberModel marginBottomSpinnerModel = new SpinnerNumberModel(0.0, 0.0, 99.99, 0.05);
		
		SpinnerUtil.setFractionDigits(marginLeftSpinner, 2, false);
		SpinnerUtil.setModel(marginLeftSpinner, marginLeftSpinnerModel);
		SpinnerUtil.setFractionDigits(marginTopSpinner, 2, false);
		SpinnerUtil.setModel(marginTopSpinner, marginTopSpinnerModel);
		SpinnerUtil.setFractionDigits(marginRightSpinner, 2, false);
		SpinnerUtil.setModel(marginRightSpinner, marginRightSpinnerModel);
		SpinnerUtil.setFractionDigits(marginBottomSpinner, 2, false);
		SpinnerUtil.setModel(marginBottomSpinner, marginBottomSpinnerModel);
	}

	/** Attaches the listeners to the controls. */
	protected void addListeners() {
		FormatTableDlg$FillPaneListener fplist = new FormatTableDlg$FillPaneListener(this);
		FormatTableDlg$TextBoxPaneListener TextBoxlist = new FormatTableDlg$TextBoxPaneListener(this);
		FormatTableDlg$CommonDialogListener list = new FormatTableDlg$CommonDialogListener(this);
		
		// fill pane listener, this listener handles fill-color-chooser and semi-transparent check-box.
		fillColorChooser.addItemListener(fplist);
		semiTransparentCheck.addActionListener(fplist);
		
		// text box pane listener, this listener handles the alignment combo and margin spinners.
		textAlignmentCombo.addItemListener(TextBoxlist);
		marginLeftSpinner.addSpinListener(TextBoxlist);
		marginTopSpinner.addSpinListener(TextBoxlist);
		marginRightSpinner.addSpinListener(TextBoxlist);
		marginBottomSpinner.addSpinListener(TextBoxlist);
		// register the spinners with the dialog.
		registerSpinControl(marginLeftSpinner);
		registerSpinControl(marginTopSpinner);
		registerSpinControl(marginRightSpinner);
		registerSpinControl(marginBottomSpinner);
		
		// common listener, this listener handles the preview button.
		previewButton.setActionCommand(FormatTableDlg$CommonDialogListener.PREVIEW_ACTION_COMMAND);
		previewButton.addActionListener(list);
	}

	/**
	 * Updates controls according to selected shapes.
	 */
	public void onShow() {
		//* initialize objects.
		selectedShapes = getSelectedShapes();
		// Every side starts as UNSET_VALUE. It stays so, and the spinners keep their old values,
		// when nothing is selected or the first shape has no text box properties.
		commonMargins = new Insets(UNSET_VALUE, UNSET_VALUE, UNSET_VALUE, UNSET_VALUE);
		// A new selection starts a new compound edit, which recordUndoableEdit creates lazily.
		pendingEdit = null;
		resetPendingProperties();
		// Listeners ignore control changes while initialized is false, so filling the controls
		// below records no pending properties. It must go back to true only after all panes are
		// filled.
		initialized = false;
		//* update each panes.
		updateBorderControls();
		updateFillControls();
		updateMarginControls();
		initialized = true;
	}

	/**
	 * Updates border controls.
	 */
	private void  updateBorderControls() {
		//== initializes values
		ThemeColors colorSource = drawing.getThemeColors();
		ColorPalette colorPalette = drawing.getColorPalette();
		
		//== update the border color.
		if (colorSource != null)
			colorSource.apply(borderColorChooser, colorPalette);
		// Start from the automatic color. Border color, style and width are reset to fixed
		// defaults and are not read from the selection.
		borderColorChooser.setSelectedIndex(borderColorChooser.indexOfColor(borderColorChooser.getAutomaticColor()));
		//== set border style
		borderStyleList.setSelectedIndex(0);
		borderColorChooser.setSelectedType(2);
		//== set border width
		borderWidthCombo.selectStyle(3);
		//== update preview pane
		previewPane.refresh();
	}

	/**
	 * Updates fill controls.
	 */
	private void updateFillControls() {
		// initializes values.
		final ThemeColors colorSource = drawing.getThemeColors();
		final ColorPalette colorPalette = drawing.getColorPalette();
		
		// update the fill color.
		if (colorSource != null)
			colorSource.apply(fillColorChooser, colorPalette);
		fillColorChooser.setSelectedIndex(fillColorChooser.indexOfColor(fillColorChooser.getAutomaticColor()));
		
		// for DefaultSetting, check selected shapes.
		if (selectedShapes == null || selectedShapes.size() < 1)
			return;

		DrawingShape firstShape = (DrawingShape)selectedShapes.get(0);
		FillProperties firstFp = firstShape.getFillProperties();
		/* Shapes of type 75 without their own fill property work on an unshared copy. */
		if ((firstShape.getShapeType() == 75) && (!firstShape.hasProperty(DrawingShape.FILL_KEY))) {
			firstFp = (FillProperties)firstFp.cloneProperty();
			firstFp.setShared(false);
		}
		// Transparency is compared separately from the fill, so the check box can show a common
		// value even when the fills differ.
		Double firstTr = new Double(firstFp.getTransparency());

		int i = 1;
		for (; i < selectedShapes.size(); ++i) {
			DrawingShape otherShape = (DrawingShape)selectedShapes.get(i);
			FillProperties otherFp = otherShape.getFillProperties();
			if ((otherShape.getShapeType() == 75) && (!otherShape.hasProperty(DrawingShape.FILL_KEY))) {
				otherFp = (FillProperties)otherFp.cloneProperty();
				otherFp.setShared(false);
			}
			// check if two properties are the same.
			if (firstFp != null && !FillUtils.isSameFill(firstFp, otherFp))
				firstFp = null;
			// Exact double equality: any difference makes the transparency mixed.
			if (firstTr != null && otherFp.getTransparency() != firstTr.doubleValue())
				firstTr = null;
			// Both values already differ, so later shapes cannot change the result.
			if (firstFp == null && firstTr == null)
				break;
		}
		
		if (firstFp != null)
			ColorUtil.setChooserColor(fillColorChooser, firstFp, firstShape, drawing);
		else
			fillColorChooser.setSelectedType(-1);
		if (firstTr != null) {
			// Percentage is 100 * (1 - transparency). 0.5 gives 50 and checks the box. 1.0 gives 0
			// and clears it, and 0.996 rounds to 0 and also clears it. These match the 0.5 and 1.0
			// written by FillPaneListener.
			int caution = (int)Math.round((100.0 * (1.0 - firstTr.doubleValue())));
			if (caution > 0)
				semiTransparentCheck.setCheckState(1);
			else
				semiTransparentCheck.setCheckState(0);
		} else
			semiTransparentCheck.setCheckState(2);
		
		// Check state 1 shows the chooser at 50. Unchecked and mixed (state 2) both show it at 0,
		// the same mapping FillPaneListener uses.
		fillColorChooser.setTransparency(semiTransparentCheck.getCheckState() == 1? 50 : 0);
		updateSemiTransparentEnabled();
	}

	/**
	 * Enables the semi-transparent check box unless the fill type is -1, 0 or 102.
	 */
	void updateSemiTransparentEnabled() {
		// -1 is the mixed-fill type set by updateFillControls.
		int fillType = fillColorChooser.getSelectedType();
		if (fillType == -1 ||
			fillType == 0 ||
			fillType == 102) {
			semiTransparentCheck.setEnabled(false);
		} else {
			semiTransparentCheck.setEnabled(true);
		}
	}

	/**
	 * Updates margin controls.
	 */
	private void updateMarginControls()  {
		//== update models.
		updateMarginModels();
		
		// The shape list is rebuilt from the current selection instead of reusing selectedShapes.
		ShapeList selection = getSelection();
		if (selection == null || selection.size() < 1)
			return;
		TextBoxProperties tbp = ((DrawingShape)selection.get(0)).getTextBoxProperties();
		// A shape may have no TextBoxProperties.
		if(tbp == null)
			return;
		int alignment = tbp.getAlignment();
		Insets currentInsets = ((TextBoxProperties)tbp).getInsets();

		//== records the first shape's margins.
		commonMargins.left = currentInsets.left;
		commonMargins.top = currentInsets.top;
		commonMargins.right = currentInsets.right;
		commonMargins.bottom = currentInsets.bottom;

		//== checks for 2nd~ returns.
		for (int i = 1; i < selection.size(); i++) {
			TextBoxProperties part2 = ((DrawingShape)selection.get(i)).getTextBoxProperties();
			// A shape may have no TextBoxProperties.
			if(part2 == null) continue;
			int nextAlign = part2.getAlignment();
			Insets nextInsets = ((TextBoxProperties)part2).getInsets();
			
			if (nextAlign != alignment) {
				//== check for anchors.
				alignment = -1;
			}

			if (nextInsets.left != currentInsets.left) {
				commonMargins.left = UNSET_VALUE;
			}

			if (nextInsets.top != currentInsets.top) {
				commonMargins.top = UNSET_VALUE;
			}

			if (nextInsets.right != currentInsets.right) {
				commonMargins.right = UNSET_VALUE;
			}

			if (nextInsets.bottom != currentInsets.bottom) {
				commonMargins.bottom = UNSET_VALUE;
			}
		}
		
		//== updates anchor combo
		if (alignment >= textAlignmentCombo.getModel().getSize())
			alignment = -1;
		// The combo has six items. Differing or out-of-range alignments become -1, which clears
		// the combo selection.
		textAlignmentCombo.setSelectedIndex(alignment);
		
		//== updates margins
		updateMarginLeft();
		updateMarginTop();
		updateMarginRight();
		updateMarginBottom();
	}

	/**
	 * Updates margin's models.
	 */
	private void  updateMarginModels() {
		// Spinner digits follow the current converter's precision.
		final int digits = getMarginConverter().getPrecision();
		SpinnerUtil.setSpinnerDigits(marginLeftSpinner, digits);
		SpinnerUtil.setSpinnerDigits(marginTopSpinner, digits);
		SpinnerUtil.setSpinnerDigits(marginRightSpinner, digits);
		SpinnerUtil.setSpinnerDigits(marginBottomSpinner, digits);
	}

	/**
	 * Updates margin controls.
	 */
	private void  updateMarginLeft() {
		// UNSET_VALUE means the selected shapes differ on this side, so the spinner shows no
		// value. Otherwise the document value is converted to the display unit.
		if (commonMargins.left == UNSET_VALUE) {
			marginLeftSpinner.setBlank(true);
		} else {
			double val = getMarginConverter().toDisplayValue(commonMargins.left);
			marginLeftSpinner.setDoubleValue(val);
		}
	}

	/**
	 * Updates margin controls.
	 */
	private void  updateMarginTop() {
		if (commonMargins.top == UNSET_VALUE) {
			marginTopSpinner.setBlank(true);
		} else {
			double val = getMarginConverter().toDisplayValue(commonMargins.top);
			marginTopSpinner.setDoubleValue(val);
		}
	}

	/**
	 * Updates margin controls.
	 */
	private void updateMarginRight() {
		if (commonMargins.right == UNSET_VALUE) {
			marginRightSpinner.setBlank(true);
		} else {
			double val = getMarginConverter().toDisplayValue(commonMargins.right);
			marginRightSpinner.setDoubleValue(val);
		}
	}

	/**
	 * Updates margin controls.
	 */
	private void updateMarginBottom() {
		if (commonMargins.bottom == UNSET_VALUE) {
			marginBottomSpinner.setBlank(true);
		} else {
			double val = getMarginConverter().toDisplayValue(commonMargins.bottom);
			marginBottomSpinner.setDoubleValue(val);
		}
	}

	/**
	 * Enables PreviewButton according to pending properties.
	 */
	public void updatePreviewButton() {
		// previewButton is null until bindComponents has run.
		if (previewButton == null)
			return;
		final Hashtable borderProperties = previewPane.getBorderProperties();
		boolean existsBorder = (borderProperties != null && borderProperties.size() > 0);
		boolean existsPending = (pendingProperties != null && pendingProperties.size() > 0);
		
		// Preview is enabled when either border settings or pending properties exist.
		final boolean enableState = (existsBorder || existsPending);
		previewButton.setEnabled(enableState);
	}

	public DrawingContext2  getDocument() {
		return drawing;
	}

	/**
	 * Get the converter between document unit and MeasurementUnit.
	 * @return  the current MarginConverter
	 */
	MarginConverter getMarginConverter() {
		// Cached on first use. drawing must be a ShowEditor, otherwise the cast throws
		// ClassCastException.
		if (marginConverter == null)
			marginConverter = ((ShowEditor)drawing).getMarginConverter();
		return marginConverter;
	}

	/**
	 * Gets table member shapes if shapes are selected on a table.
	 * @return shape structure if shape is selected.
	 */
	private ShapeList getSelectedShapes() {
		// Returns null only when there is no document. Otherwise it returns a list, possibly
		// empty, in which each selected table is replaced by its selected member shapes and other
		// shapes are kept as they are.
		if (drawing == null)
			return null;
		
		ShapeList result = new ShapeList();
		// get the shapeattribute
		ShapeAttributes sa = drawing.getShapeAttributes();
		
		// get the selected shape if selected.
		ShapeList selection = drawing.getColorPalette().getSelection().getShapes();
		if (selection.size() > 0) {
			Iterator it = selection.iterator();
			while (it.hasNext()) {
				DrawingShape drsh = (DrawingShape)it.next();
				if (drsh instanceof TableShape) {
					// The shape attribute of a table shape is taken as its TableBorderTool.
					final TableBorderTool table = (TableBorderTool)sa.getShapeView(drsh);
					final ShapeList subSelection = TableUtils.getSelectedShapes(table);
					Iterator iter = subSelection.iterator();
					while (iter.hasNext())
						result.add((DrawingShape)iter.next());
				} else {
					result.add(drsh);
				}
				
			}
		}
		return result;
	}

	/**
	 * Gets selection.
	 * @return  a ShapeList
	 */
	private ShapeList getSelection() {
		return getSelectedShapes();
	}

	/**
	 * Gets the first selected table.
	 * @return  the first table shape
	 */
	private TableShape getFirstTextBox() {
		// Returns the first TableShape in the selection, or null when the document is missing or
		// no table is selected.
		if (drawing == null)
			return null;
		// get the shapeattribute
		ShapeAttributes sa = drawing.getShapeAttributes();
		// get the selected shape if selected.
		ShapeList selection = drawing.getColorPalette().getSelection().getShapes();
		if (selection.size() > 0) {
			Iterator it = selection.iterator();
			while (it.hasNext()) {
				DrawingShape drsh = (DrawingShape)it.next();
				if (drsh instanceof TableShape) {
					return (TableShape)drsh;
				}
			}
		}
		return null;
	}

	/**
	 * Gets a BorderProperySet for PreviewPane.
	 * @return  the border settings of the controls
	 */
	public FormatTablePreviewPane$BorderPropertySet getBorderPropertySet() {
		// -1 when no border style is selected.
		int borderIndex = borderStyleList.getSelectedIndex();
		ColorSelection borderColor = ColorUtil.toColorSelection(borderColorChooser, drawing);
		double propertyWidth = LineWidthUtils.parseWidth(borderWidthCombo.getSelectedStyle());
		
		return new FormatTablePreviewPane$BorderPropertySet(true, borderIndex, borderColor, propertyWidth);
	}

	/**
	 * Gets a pending property.
	 * @param key
	 * @return  the pending property
	 */
	Object getPendingProperty(Object key) {
		return pendingProperties.get(key);
	}

	/**
	 * Puts a pending property.
	 * @param key
	 * @param property
	 */
	void putPendingProperty(Object key, Object property) {
		// Every put refreshes the preview button state.
		pendingProperties.put(key, property);
		updatePreviewButton();
	}

	/**
	 * Resets a pending property.
	 */
	private void resetPendingProperties() {
		if (pendingProperties == null)
			pendingProperties = new Hashtable();
		else
			pendingProperties.clear();
		updatePreviewButton();
	}

	/**
	 * Applies the pending changes and hands the edit to the document view.
	 */
	public boolean onOk() {
		// Records the pending properties once more, which also makes sure pendingEdit exists. It
		// then closes the edit and hands it, earlier previews included, to the view as one edit.
		// Always returns true.
		recordUndoableEdit();
		pendingEdit.end();
		DocumentViewPane viewPane = ((ShowEditor)drawing).getDocumentView();
		viewPane.postUndo(pendingEdit);
		
		return true;
	}

	/**
	 * Undoes the previewed changes.
	 */
	protected boolean isCancelAllowed() {
		// UNDO
		if (pendingEdit != null) {
			// Closing and then undoing the compound edit reverts every preview applied since the
			// last updateFromSelection. With no preview there is nothing to undo.
			pendingEdit.end();
			pendingEdit.undo();
			postColorChange();
		}
		return true;
	}

	/**
	 * Applys pending changes.
	 */
	void applyPending() {
		// Preview applies the pending properties to the shapes right away. The edit is kept until
		// applyChanges or cancelChanges.
		recordUndoableEdit();
	}

	/**
	 * Undo is available.
	 */
	private void recordUndoableEdit() {
		//* prepare UndoContext
		final DrawingContext2  doc = drawing;
		// Order matters: the UndoContext is opened and the holder attached before
		// applyToSelection, and takeUndo and finish follow it, so both edits cover exactly the
		// applied changes.
		UndoContext uc = doc.getUndoContext();
		uc.begin();
		
		final TableShape textBox = getFirstTextBox();
		//* begin record properties
		DocumentViewPane showView = ((ShowEditor)doc).getDocumentView();
		ShowUndoHolder holder = showView.getDrawingState();
		UndoableEdit drawingEdit;
		try {
			holder.attachTo(textBox, showView.getViewMode(), showView.getActiveEditor());
			applyToSelection();
			drawingEdit = (UndoableEdit)holder.takeUndo();
		} finally {
			uc.finish();
		}

		// Created once per selection. Each preview adds its two edits, the holder edit before the
		// UndoContext edit.
		if (pendingEdit == null) {
			pendingEdit = new ShowCompoundEdit(showView.getViewMode(), (ShowEditor)doc);
		}

		pendingEdit.addEdit(drawingEdit);
		pendingEdit.addEdit(uc.getEdit());
	}

	/**
	 * Applys properties to selected shapes.
	 */
	private void  applyToSelection() {
		if (selectedShapes != null) {
			for (int i = 0; i < selectedShapes.size(); i++) {
				final DrawingShape s = (DrawingShape)selectedShapes.get(i);
				
				// Each shape gets its own shallow copy of the pending table. The TextBoxProperties
				// inside is the same object for all shapes, so its insets are rewritten for each
				// shape before that shape applies it.
				final Hashtable props = (Hashtable)pendingProperties.clone();
				// set newMargins
				applyMarginsToShape(s, props);
				// apply
				s.applyProperties(props);
			}
		}
		
		// Borders are applied once, after all shapes.
		previewPane.applyBorders();
		
		postColorChange();
	}

	/**
	 * Applys the margin property to a shape.
	 * @param s  the shape
	 * @param props  the properties
	 */
	public void applyMarginsToShape(DrawingShape s, Hashtable props) {
		// Applies only when the pending text box properties carry INSETS_FLAG. The shape's own
		// insets are copied, and only the common sides overwrite them. Example: left 10, top 5,
		// right 10, bottom 5 with only top common at 8 gives top 8 and leaves the rest unchanged.
		TextBoxProperties tb = (TextBoxProperties)props.get(DrawingShape.TEXT_BOX_KEY);
		if (tb != null && tb.hasFlag(TextBoxProperties.INSETS_FLAG)) {
			TextBoxProperties own = s.getTextBoxProperties();
			Insets margins = (Insets)(own != null ? own.getInsets() : ZERO_INSETS).clone();

			if (commonMargins.left != UNSET_VALUE)
				margins.left = commonMargins.left;
			if (commonMargins.top != UNSET_VALUE)
				margins.top = commonMargins.top;
			if (commonMargins.right != UNSET_VALUE)
				margins.right = commonMargins.right;
			if (commonMargins.bottom != UNSET_VALUE)
				margins.bottom = commonMargins.bottom;
			((TextBoxProperties)tb).setInsets(margins);
		}

		if (tb != null)
			props.put(DrawingShape.TEXT_BOX_KEY, tb);
	}

	/**
	 * Post color change.
	 */
	private void postColorChange() {
		// Type 8 with the selection list is used when text box properties are pending; type 2 is
		// used otherwise.
		int type = 2;
		ShapeList changeShapes = getSelectedShapes();
		if (pendingProperties.get(DrawingShape.TEXT_BOX_KEY) != null) {
			type = 8;
			changeShapes = getSelection();
		}
		final ColorPalette p = drawing.getColorPalette();
		ColorChangeTask sct = new ColorChangeTask(this, p, changeShapes, type);
		drawing.getTaskQueue().post(sct);
	}
}
