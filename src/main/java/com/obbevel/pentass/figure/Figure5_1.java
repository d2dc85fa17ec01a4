/*
 * Defines a T-shaped five-cell piece. init lists four orientations, each a bar of three cells with
 * a two-cell stem leaving its middle, all inside a 3 by 3 box. A reflection of a T is one of these
 * four, so no mirrored set is appended.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_1 extends Figure {

    @Override
    protected void init() {
        Vector<Point> fig1 = new Vector<Point>();
        fig1.add(new Point(0, 0));
        fig1.add(new Point(0, 1));
        fig1.add(new Point(0, 2));
        fig1.add(new Point(1, 1));
        fig1.add(new Point(2, 1));

        Vector<Point> fig2 = new Vector<Point>();
        fig2.add(new Point(1, 0));
        fig2.add(new Point(1, 1));
        fig2.add(new Point(0, 2));
        fig2.add(new Point(1, 2));
        fig2.add(new Point(2, 2));

        Vector<Point> fig3 = new Vector<Point>();
        fig3.add(new Point(0, 1));
        fig3.add(new Point(1, 1));
        fig3.add(new Point(2, 0));
        fig3.add(new Point(2, 1));
        fig3.add(new Point(2, 2));
        
        Vector<Point> fig4 = new Vector<Point>();
        fig4.add(new Point(0, 0));
        fig4.add(new Point(1, 0));
        fig4.add(new Point(2, 0));
        fig4.add(new Point(1, 1));
        fig4.add(new Point(1, 2));


        // The order of the four orientations only affects how soon containsAllPoints finds a
        // match, not the result.
        points = new Vector<Vector<Point>>();
        points.add(fig1);
        points.add(fig2);
        points.add(fig3);
        points.add(fig4);
    }

    public int getColorImage() {
        return R.drawable.marker1;
    }

    public int getDrawable() {
        return R.drawable.ball_20;
    }
}
