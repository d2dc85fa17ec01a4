/*
 * Defines a corner-shaped five-cell piece: two arms of three cells sharing one corner, inside a 3
 * by 3 box. init lists its four orientations, one per corner of the box. Each reflection is one of
 * these four, so no mirrored set is needed.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_3 extends Figure {

    @Override
    protected void init() {
        Vector<Point> fig1 = new Vector<Point>();
        fig1.add(new Point(0, 0));
        fig1.add(new Point(1, 0));
        fig1.add(new Point(2, 0));
        fig1.add(new Point(2, 1));
        fig1.add(new Point(2, 2));

        Vector<Point> fig2 = new Vector<Point>();
        fig2.add(new Point(0, 0));
        fig2.add(new Point(0, 1));
        fig2.add(new Point(0, 2));
        fig2.add(new Point(1, 2));
        fig2.add(new Point(2, 2));
        
        Vector<Point> fig3 = new Vector<Point>();
        fig3.add(new Point(0, 0));
        fig3.add(new Point(0, 1));
        fig3.add(new Point(0, 2));
        fig3.add(new Point(1, 0));
        fig3.add(new Point(2, 0));

        Vector<Point> fig4 = new Vector<Point>();
        fig4.add(new Point(0, 2));
        fig4.add(new Point(1, 2));
        fig4.add(new Point(2, 2));
        fig4.add(new Point(2, 1));
        fig4.add(new Point(2, 0));


        // containsAllPoints checks these in this order and stops at the first orientation that
        // holds every given cell.
        points = new Vector<Vector<Point>>();
        points.add(fig1);
        points.add(fig2);
        points.add(fig3);
        points.add(fig4);
    }

    public int getColorImage() {
        return R.drawable.marker3;
    }

    public int getDrawable() {
        return R.drawable.ball_22;
    }
}
