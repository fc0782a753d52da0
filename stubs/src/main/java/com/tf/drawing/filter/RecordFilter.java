// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.drawing.filter;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.ColorSelection;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillProperties;
import com.tf.drawing.LineStyle;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.PathPoint;
import com.tf.drawing.ShadowStyle;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextBoxProperties;
import com.tf.drawing.filter.record.*;

import java.awt.Insets;
import java.util.List;

/**
 * Turns the records of a drawing (a DgContainer) into shapes. Shape creation, bounds, text and
 * client data go through the DrawingFilter; the property table (rotation, fill, line, shadow,
 * text box, adjust values) is applied here. Property ids and units follow the drawing format:
 * 16.16 fixed-point angles and opacities, lengths in EMU (12700 per point).
 */
public class RecordFilter {

    private final DrawingFilter filter;

    public RecordFilter(DrawingFilter filter) {
        this.filter = filter;
    }

    /** Reads a whole drawing (DgContainer) into the slide. */
    public void applyClientData(FilterContainer drawing, ColorPalette slide) {
        if (drawing == null) {
            return;
        }
        FilterRecord[] children = drawing.getChildren();
        for (int i = 0; i < children.length; i++) {
            FilterRecord r = children[i];
            if (r instanceof DrawingRecord) {
                filter.applyRecordSpacing((DrawingRecord) r, slide);
            } else if (r.getRecordType() == 0xF003) {
                applyRecords((FilterContainer) r, slide);
            } else if (r.getRecordType() == 0xF004 && slide.getShapeContainer() != null) {
                applyProperties((FilterContainer) r, slide.getShapeContainer());
            } else if (r.getRecordType() == 0xF005) {
                for (FilterRecord rule : ((FilterContainer) r).getChildren()) {
                    if (rule instanceof ConnectorRuleRecord) {
                        ConnectorRuleRecord c = (ConnectorRuleRecord) rule;
                        slide.getExtraInfo().getIdReferences().add(new PathPoint(c.ruleId, c.shapeIdA, c.shapeIdB, c.shapeIdC, c.siteA, c.siteB));
                    }
                }
            }
        }
    }

    /** Adds the shapes of a group container (after its own first shape) to the slide. */
    public void applyRecords(FilterContainer group, ColorPalette slide) {
        FilterRecord[] children = group.getChildren();
        List<DrawingShape> shapes = slide.getShapeList().getShapes();
        for (int i = 1; i < children.length; i++) {
            DrawingShape s = readShape((FilterContainer) children[i], slide);
            if (s != null) {
                shapes.add(s);
            }
        }
    }

    private DrawingShape readShape(FilterContainer c, ColorPalette slide) {
        if (c.getRecordType() != 0xF003) {
            DrawingShape shape = filter.createShape(c);
            if (shape != null) {
                shape.setContainer(slide);
                applyShape(c, shape);
            }
            return shape;
        }
        FilterRecord[] children = c.getChildren();
        AutoShape group = filter.createGroup(c);
        group.setContainer(slide);
        FilterContainer own = (FilterContainer) children[0];
        applyShape(own, group);
        GroupShapeRecord space = (GroupShapeRecord) own.findChild(0xF009);
        LogicalBounds groupSpace = space == null ? null : filter.createShapeFromRecord(withData(space), group);
        ShapeList members = new ShapeList();
        for (int i = 1; i < children.length; i++) {
            DrawingShape child = readShape((FilterContainer) children[i], group);
            if (child != null) {
                if (groupSpace != null) {
                    filter.applyBoundsFrom(child, groupSpace);
                }
                members.add(child);
            }
        }
        group.loadShapes(members);
        return group;
    }

    private static AnchorRecord withData(AnchorRecord r) {
        if (r.data == null) {
            r.data = r.toBytes();
        }
        return r;
    }

    private void applyShape(FilterContainer c, DrawingShape shape) {
        FilterRecord[] children = c.getChildren();
        for (int i = 0; i < children.length; i++) {
            FilterRecord r = children[i];
            int type = r.getRecordType();
            if (r instanceof ShapeInfoRecord) {
                shape.setShapeId(((ShapeInfoRecord) r).shapeId);
                shape.setFlipped((((ShapeInfoRecord) r).flags & 0xC0) != 0);
            } else if (r instanceof ChildAnchorRecord || r instanceof ClientAnchorRecord) {
                shape.setGeometry(filter.createShapeFromRecord(withData((AnchorRecord) r), shape));
            } else if (type == 0xF011) {
                filter.applyGroupInfo(r, shape);
            } else if (type == 0xF00D) {
                filter.applyTextRecord(r, shape);
            } else if (r instanceof SkippedRecord) {
                filter.ignoreRecord((SkippedRecord) r, shape);
            }
        }
        applyProperties(c, shape);
    }

    /** Applies the property tables of a shape container to the shape. */
    private void applyProperties(FilterContainer c, DrawingShape shape) {
        FilterRecord[] children = c.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof ShapePropertiesRecord) {
                applyProperties((ShapePropertiesRecord) children[i], shape);
            }
        }
    }

    private static boolean bit(long group, int bit, boolean dflt) {
        if (group == -1 || (group & 1L << (bit + 16)) == 0) {
            return dflt;
        }
        return (group & 1L << bit) != 0;
    }

    private void applyProperties(ShapePropertiesRecord p, DrawingShape shape) {
        long v = p.getValue(4);
        if (v != -1) {
            shape.setRotation((int) v / 65536.0);
        }
        if ((v = p.getValue(0x104)) > 0 || (v = p.getValue(0x186)) > 0) {
            FillProperties f = shape.getFillProperties();
            f.setBlipId((int) v);
            shape.setFillProperties(f);
        }
        long fill = p.getValue(0x1BF);
        if (fill != -1 || p.hasProperty(0x181)) {
            FillProperties f = shape.getFillProperties();
            f.setFilled(bit(fill, 4, f.isFilled()));
            if ((v = p.getValue(0x181)) != -1) {
                f.setColor(readColor(v));
            }
            if ((v = p.getValue(0x182)) != -1) {
                f.setTransparency(1 - v / 65536.0);
            }
            shape.setFillProperties(f);
        }
        long line = p.getValue(0x1FF);
        if (line != -1 || p.hasProperty(0x1C0) || p.hasProperty(0x1CB)) {
            LineStyle l = shape.getLineStyle();
            l.setVisible(bit(line, 3, l.isVisible()));
            if ((v = p.getValue(0x1C0)) != -1) {
                l.setColor(readColor(v));
            }
            if ((v = p.getValue(0x1CB)) != -1) {
                l.setWidth(v / 12700.0);
            }
            if ((v = p.getValue(0x1CE)) != -1) {
                l.setDashStyle(dashStyle((int) v));
            }
            shape.setLineStyle(l);
        }
        long shadow = p.getValue(0x23F);
        if (shadow != -1 || p.hasProperty(0x201)) {
            ShadowStyle s = shape.getShadowStyle();
            s.setVisible(bit(shadow, 1, s.isVisible()));
            if ((v = p.getValue(0x201)) != -1) {
                s.setColor(readColor(v));
            }
            long dx = p.getValue(0x205), dy = p.getValue(0x206);
            s.setOffset((int) ((dx == -1 ? 25400 : (int) dx) / 12700), (int) ((dy == -1 ? 25400 : (int) dy) / 12700));
            shape.setShadowStyle(s);
        }
        if (p.hasProperty(0x81) || p.hasProperty(0x82) || p.hasProperty(0x83) || p.hasProperty(0x84)
                || p.hasProperty(0x85) || p.hasProperty(0x87)) {
            TextBoxProperties t = shape.getTextBoxProperties();
            Insets in = t.getInsets();
            t.setInsets(new Insets(inset(p, 0x82, in == null ? 4 : in.top), inset(p, 0x81, in == null ? 7 : in.left),
                    inset(p, 0x84, in == null ? 4 : in.bottom), inset(p, 0x83, in == null ? 7 : in.right)));
            if ((v = p.getValue(0x87)) != -1) {
                t.setAlignment(v == 1 || v == 4 || v == 7 ? TextBoxProperties.ANCHOR_MIDDLE
                        : v == 2 || v == 5 || v == 8 ? TextBoxProperties.ANCHOR_BOTTOM : TextBoxProperties.ANCHOR_TOP);
            }
            if ((v = p.getValue(0x85)) != -1) {
                t.setWrapMode(v == 2 ? TextBoxProperties.WRAP_NONE : TextBoxProperties.WRAP_SQUARE);
            }
            shape.setTextBoxProperties(t);
        }
        int n = 0;
        while (n < 10 && p.hasProperty(0x147 + n)) {
            n++;
        }
        if (n > 0) {
            int[] adjust = new int[n];
            for (int i = 0; i < n; i++) {
                adjust[i] = (int) p.getValue(0x147 + i);
            }
            shape.setAdjustValues(adjust);
        }
    }

    /** A drawing colour (flags in the top byte: 0 red, green, blue; 8 a scheme index) as a ColorSelection. */
    public static ColorSelection readColor(long value) {
        return new ColorSelection((int) value);
    }

    private static int inset(ShapePropertiesRecord p, int pid, int dflt) {
        long v = p.getValue(pid);
        return v == -1 ? dflt : (int) (v / 12700);
    }

    private static int dashStyle(int dashing) {
        switch (dashing) {
        case 0:
            return LineStyle.SOLID;
        case 1:
        case 6:
            return LineStyle.DASH;
        case 2:
        case 5:
            return LineStyle.DOT;
        case 3:
        case 8:
            return LineStyle.DASH_DOT;
        case 4:
        case 10:
            return LineStyle.DASH_DOT_DOT;
        default:
            return LineStyle.LONG_DASH;
        }
    }
}
