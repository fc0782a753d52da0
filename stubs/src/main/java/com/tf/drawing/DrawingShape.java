// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing;

import com.tf.drawing.handler.ColorChangeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A shape of a slide: id, shape type, container, geometry, rotation and flip, selection state,
 * formats (fill, line, shadow, text frame), text body and file records. Geometry and formats are
 * kept in the property map under the keys below, so hasProperty tells whether a shape has its own.
 */
public abstract class DrawingShape extends AbstractShape {
	public static final PropertyKey BOUNDS = new PropertyKey("Shape", "Bounds");
	public static final PropertyKey FILL_KEY = new PropertyKey("Shape", "Fill");
	public static final PropertyKey LINE_KEY = new PropertyKey("Shape", "Line");
	public static final PropertyKey SHADOW_KEY = new PropertyKey("Shape", "Shadow");
	public static final PropertyKey TEXT_BOX_KEY = new PropertyKey("Shape", "TextBox");
	public static final PropertyKey PROP_ROTATION = new PropertyKey("Shape", "Rotation");
	public static final PropertyKey PROP_EFFECTS = new PropertyKey("Shape", "Effects");
	public static final PropertyKey DEFAULT_COLOR_KEY = new PropertyKey("Shape", "DefaultColor");
	public static final PropertyKey FLIP_KEY = new PropertyKey("Shape", "Flip");
	public static final PropertyKey ADJUST_KEY = new PropertyKey("Shape", "Adjust");
	public static final PropertyKey STYLE_KEY = new PropertyKey("Shape", "Style");
	public static final PropertyKey FOLLOW_MASTER = new PropertyKey("Flag", "FollowMaster");
	public static final PropertyKey FLAG_PLACEHOLDER = new PropertyKey("Flag", "Placeholder");
	public static final PropertyKey FLAG_OWN_BOUNDS = new PropertyKey("Flag", "OwnBounds");
	/** Change kind telling views to rebuild everything. */
	public static final Object CHANGE_ALL = new PropertyKey("Change", "All");

	private long shapeId;
	private int shapeType;
	private ColorPalette container;
	private boolean selected;
	private Object delegate;
	private TextBody textBody;
	private ShapeRecordHolder recordSet;
	private Set flags = new HashSet();
	private transient List changeListeners;

	public int getShapeId() {
		return (int) shapeId;
	}

	public void setShapeId(long id) {
		shapeId = id;
	}

	/** Shape type id of the binary format (1 rectangle, 20 line, 75 picture frame, ...). */
	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int type) {
		shapeType = type;
	}

	public boolean hasFlag(Object flag) {
		return flags.contains(flag);
	}

	public void setFlag(Object flag) {
		flags.add(flag);
	}

	public void clearFlag(Object flag) {
		flags.remove(flag);
	}

	/** The slide or group holding this shape. */
	public ColorPalette getContainer() {
		return container;
	}

	public void setContainer(ColorPalette container) {
		this.container = container;
	}

	/** The slide at the top of the container chain. */
	public ColorPalette getOwner() {
		ColorPalette c = container;
		while (c instanceof DrawingShape) c = ((DrawingShape) c).getContainer();
		return c;
	}

	/** True for a member of a group. */
	public boolean isGrouped() {
		return container instanceof DrawingShape;
	}

	public LogicalBounds getGeometry() {
		return (LogicalBounds) getProperty(BOUNDS);
	}

	/** Views of the shape lay it (and its text) out anew. */
	public void setGeometry(LogicalBounds geometry) {
		putProperty(BOUNDS, geometry);
		notifyChange(BOUNDS);
	}

	/** Rotation in degrees, clockwise. */
	public double getRotation() {
		Number r = (Number) getProperty(PROP_ROTATION);
		return r == null ? 0 : r.doubleValue();
	}

	public void setRotation(double degrees) {
		degrees %= 360;
		if (degrees < 0) degrees += 360;
		putProperty(PROP_ROTATION, degrees == 0 ? null : Double.valueOf(degrees));
		notifyChange(PROP_ROTATION);
	}

	/** Mirrored left to right. */
	public boolean isFlipped() {
		return Boolean.TRUE.equals(getProperty(FLIP_KEY));
	}

	public void setFlipped(boolean flipped) {
		putProperty(FLIP_KEY, flipped ? Boolean.TRUE : null);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The fill; a shape without one gets a new default fill. */
	public FillProperties getFillProperties() {
		FillProperties f = (FillProperties) getProperty(FILL_KEY);
		if (f == null) putProperty(FILL_KEY, f = new FillProperties());
		return f;
	}

	public void setFillProperties(FillProperties fill) {
		putProperty(FILL_KEY, fill);
	}

	/** The outline; a shape without one gets a new default line. */
	public LineStyle getLineStyle() {
		LineStyle l = (LineStyle) getProperty(LINE_KEY);
		if (l == null) putProperty(LINE_KEY, l = new LineStyle());
		return l;
	}

	public void setLineStyle(LineStyle line) {
		putProperty(LINE_KEY, line);
	}

	/** The shadow; a shape without one gets a new shadow, which is not cast. */
	public ShadowStyle getShadowStyle() {
		ShadowStyle s = (ShadowStyle) getProperty(SHADOW_KEY);
		return s == null ? new ShadowStyle() : s;
	}

	public void setShadowStyle(ShadowStyle shadow) {
		putProperty(SHADOW_KEY, shadow);
	}

	/** The text frame; a shape without one gets a new default frame. */
	public TextBoxProperties getTextBoxProperties() {
		TextBoxProperties t = (TextBoxProperties) getProperty(TEXT_BOX_KEY);
		if (t == null) putProperty(TEXT_BOX_KEY, t = new TextBoxProperties());
		return t;
	}

	public void setTextBoxProperties(TextBoxProperties props) {
		putProperty(TEXT_BOX_KEY, props);
	}

	/** Adjust values of the outline (in 21600ths of the bounds), or null for the defaults. */
	public int[] getAdjustValues() {
		return (int[]) getProperty(ADJUST_KEY);
	}

	public void setAdjustValues(int[] values) {
		putProperty(ADJUST_KEY, values);
	}

	public ShapeStyle getStyle() {
		return (ShapeStyle) getProperty(STYLE_KEY);
	}

	public TextBody getTextBody() {
		return textBody;
	}

	public void setTextBody(TextBody body) {
		textBody = body;
	}

	public ShapeRecordHolder getRecordSet() {
		return recordSet;
	}

	/** The change is an edit of the undo step being collected, if one is and the shape was not made in it. */
	public void setRecordSet(final ShapeRecordHolder records) {
		final ShapeRecordHolder before = recordSet;
		record(new AbstractUndoableEdit() {
			public void undo() {
				super.undo();
				setRecordSet(before);
			}

			public void redo() {
				super.redo();
				setRecordSet(records);
			}
		});
		// the views are told of the change again on its undo and redo
		record(new ColorChangeTask(this, this, 2));
		recordSet = records;
	}

	/** An object the shape forwards its edits to (table cells share their table's). */
	public Object getDelegate() {
		return delegate;
	}

	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}

	public boolean isRotatable() {
		return shapeType != 20;
	}

	public boolean isResizable() {
		return true;
	}

	public boolean isTextEditable() {
		return textBody != null;
	}

	/**
	 * A copy of this shape with copies of its properties, in no container and with no listeners.
	 * The text body and records are shared; deepCopy copies members too.
	 */
	public DrawingShape duplicate() {
		try {
			DrawingShape s = (DrawingShape) clone();
			s.properties = new HashMap();
			copyProperties(properties, s.properties);
			s.flags = new HashSet(flags);
			s.container = null;
			s.changeListeners = null;
			return s;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** A full copy of this shape and, for groups, of its members. */
	public DrawingShape deepCopy() {
		return duplicate();
	}

	public void addChangeListener(ShapeController view) {
		if (changeListeners == null) changeListeners = new ArrayList();
		if (!changeListeners.contains(view)) changeListeners.add(view);
	}

	public void removeChangeListener(ShapeController view) {
		if (changeListeners != null) changeListeners.remove(view);
	}

	/** Tells the views of this shape (and of its groups) that it changed. */
	public void notifyChange(Object kind) {
		SourceChangeEvent e = new SourceChangeEvent(this, kind);
		for (DrawingShape s = this; s != null; s = s.container instanceof DrawingShape ? (DrawingShape) s.container : null) {
			if (s.changeListeners == null) continue;
			Object[] views = s.changeListeners.toArray();
			for (int i = 0; i < views.length; i++) ((ShapeController) views[i]).onSourceChanged(e);
		}
	}

	public String toString() {
		return getClass().getName() + "[id=" + shapeId + ",type=" + shapeType + ",geometry=" + getGeometry() + "]";
	}
}
