/*
 * Defines a BALL_6 five-cell figure as lists of integer coordinate pairs. init builds four lists,
 * each a 2x2 block plus one extra cell, with both coordinates starting at 0. It then appends the
 * lists of a Figure5_6_1, so one vector holds both sets.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_6 extends Figure {

    @Override
    public ElementType getColorType() {
        return ElementType.BALL_6;
    }

    @Override
    protected void init() {
        Vector<Point> p1 = new Vector<Point>();
        p1.add(new Point(0, 0));
        p1.add(new Point(0, 1));
        p1.add(new Point(1, 0));
        p1.add(new Point(1, 1));
        p1.add(new Point(2, 0));
        Vector<Point> p2 = new Vector<Point>();
        p2.add(new Point(0, 0));
        p2.add(new Point(0, 1));
        p2.add(new Point(0, 2));
        p2.add(new Point(1, 1));
        p2.add(new Point(1, 2));
        Vector<Point> p3 = new Vector<Point>();
        p3.add(new Point(0, 1));
        p3.add(new Point(1, 1));
        p3.add(new Point(1, 0));
        p3.add(new Point(2, 0));
        p3.add(new Point(2, 1));
        Vector<Point> p4 = new Vector<Point>();
        p4.add(new Point(0, 0));
        p4.add(new Point(0, 1));
        p4.add(new Point(1, 0));
        p4.add(new Point(1, 1));
        p4.add(new Point(1, 2));
        // A fresh vector replaces anything stored before, so running init again does not duplicate
        // lists.
        points = new Vector<Vector<Point>>();
        points.add(p1);
        points.add(p2);
        points.add(p3);
        points.add(p4);
        // The four local lists come first, followed by whatever Figure5_6_1's getPoints returns;
        // that class's first list has its extra cell at (2,1) where p1 here has (2,0).
        points.addAll(new Figure5_6_1().getPoints());
    }
}
