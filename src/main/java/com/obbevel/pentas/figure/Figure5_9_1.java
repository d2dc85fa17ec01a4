/*
 * Supplies four more BALL_9 coordinate lists for Figure5_9 to append. Each is a run of four cells
 * plus one cell beside the second cell from an end, with both coordinates starting at 0; p4, for
 * example, is (0,0) through (0,3) plus (1,1).
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_9_1 extends Figure{

    @Override
    public ElementType getColorType() {
        return ElementType.BALL_9;
    }

    @Override
    protected void init() {
        Vector<Point> p1 = new Vector<Point>();
        // Mirror of Figure5_9's first list: the run is at second coordinate 1 and the side cell
        // (1,0) lies below it.
        p1.add(new Point(1, 0));
        p1.add(new Point(0, 1));
        p1.add(new Point(1, 1));
        p1.add(new Point(3, 1));
        p1.add(new Point(2, 1));
        Vector<Point> p2 = new Vector<Point>();
        p2.add(new Point(0, 2));
        p2.add(new Point(1, 3));
        p2.add(new Point(1, 0));
        p2.add(new Point(1, 1));
        p2.add(new Point(1, 2));
        Vector<Point> p3 = new Vector<Point>();
        p3.add(new Point(0, 0));
        p3.add(new Point(1, 0));
        p3.add(new Point(2, 0));
        p3.add(new Point(3, 0));
        p3.add(new Point(2, 1));
        Vector<Point> p4 = new Vector<Point>();
        p4.add(new Point(0, 0));
        p4.add(new Point(0, 1));
        p4.add(new Point(0, 2));
        p4.add(new Point(0, 3));
        p4.add(new Point(1, 1));
        points = new Vector<Vector<Point>>();
        points.add(p1);
        points.add(p2);
        points.add(p3);
        points.add(p4);
    }
}
