/*
 * Defines a straight five-cell piece. Its two orientations are the same line of five cells,
 * numbered 0 to 4, once along the first coordinate and once along the second. Reflections add
 * nothing for this shape.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_2 extends Figure {

    @Override
    protected void init() {
        Vector<Point> fig1 = new Vector<Point>();
        fig1.add(new Point(0, 0));
        fig1.add(new Point(1, 0));
        fig1.add(new Point(2, 0));
        fig1.add(new Point(3, 0));
        fig1.add(new Point(4, 0));

        Vector<Point> fig2 = new Vector<Point>();
        fig2.add(new Point(0, 0));
        fig2.add(new Point(0, 1));
        fig2.add(new Point(0, 2));
        fig2.add(new Point(0, 3));
        fig2.add(new Point(0, 4));

        points = new Vector<Vector<Point>>();
        points.add(fig1);
        points.add(fig2);
    }

    public int getColorImage() {
        return R.drawable.marker2;
    }

    public int getDrawable() {
        return R.drawable.ball_21;
    }
}
