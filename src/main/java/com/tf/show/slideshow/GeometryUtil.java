/*
 * Small geometry helpers: the distance between integer points, a point at a given distance along a
 * line, and flattening a shape's outline into polygon points.
 */
package com.tf.show.slideshow;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Point2D;

public class GeometryUtil {

    public static final Point2D.Double pointAlongLine(int x1, int y1, int x2, int y2, double distance) {

        double d = distance(x1, y1, x2, y2);
        // A zero-length line uses 1 so the offset is zero and (x1, y1) comes back; (0,0) to (3,4)
        // at distance 10 gives (6,8), beyond the end.
        d = (d == 0.0D ? 1.0D : d);
        double x = x1 + (distance / d) * (x2 - x1);
        double y = y1 + (distance / d) * (y2 - y1);
        return new Point2D.Double(x, y);
    }

    public static final double distance(int x1, int y1, int x2, int y2) {

        // Converting before subtracting keeps coordinate differences from overflowing int.
        return Math.sqrt(((double) x2 - (double) x1) * ((double) x2 - (double) x1) + ((double) y2 - (double) y1) * ((double) y2 - (double) y1));
    }

    public static final void flattenToPolygon(Shape s, Polygon p) {

        // Flatness 5 lets curves deviate up to five units from their segments; move-to (0) and
        // line-to (1) points are appended truncated to int, close segments are ignored, and all
        // subpaths go into the one polygon.
        FlatteningPathIterator fpi = new FlatteningPathIterator(s.getPathIterator(null), 5D);
        float floats[] = new float[2];

        for (; !fpi.isDone(); fpi.next()) {
            switch (fpi.currentSegment(floats)) {
            case 0:
                p.addPoint((int) floats[0], (int) floats[1]);
                break;

            case 1:
                p.addPoint((int) floats[0], (int) floats[1]);
                break;
            }
        }
    }
}
