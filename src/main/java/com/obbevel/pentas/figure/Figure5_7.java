/*
 * Defines a BALL_7 five-cell figure as four coordinate lists built in init. Each list fills a 3x2
 * or 2x3 box, starting at 0 on both coordinates, minus the middle cell of one long side. No second
 * class is appended, so points ends with exactly these four lists.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_7 extends Figure {

    @Override
    public ElementType getColorType() {

        return ElementType.BALL_7;
    }

    @Override
    protected void init() {
        // p1 spans 0..2 on the first coordinate and 0..1 on the second; of those six cells only
        // (1,1) is omitted.
        Vector<Point> p1 = new Vector<Point>();
        p1.add(new Point(0, 0));
        p1.add(new Point(0, 1));
        p1.add(new Point(1, 0));
        p1.add(new Point(2, 1));
        p1.add(new Point(2, 0));
        Vector<Point> p2 = new Vector<Point>();
        p2.add(new Point(0, 0));
        p2.add(new Point(0, 1));
        p2.add(new Point(0, 2));
        p2.add(new Point(1, 0));
        p2.add(new Point(1, 2));
        // Same box as p1, but this time the gap is at (1,0).
        Vector<Point> p3 = new Vector<Point>();
        p3.add(new Point(0, 1));
        p3.add(new Point(1, 1));
        p3.add(new Point(0, 0));
        p3.add(new Point(2, 0));
        p3.add(new Point(2, 1));
        Vector<Point> p4 = new Vector<Point>();
        p4.add(new Point(0, 0));
        p4.add(new Point(0, 2));
        p4.add(new Point(1, 0));
        p4.add(new Point(1, 1));
        p4.add(new Point(1, 2));
        points = new Vector<Vector<Point>>();
        points.add(p1);
        points.add(p2);
        points.add(p3);
        points.add(p4);
    }
}
