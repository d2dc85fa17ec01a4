/*
 * Defines a staircase-shaped five-cell piece in a 3 by 3 box. init lists four orientations, each
 * stepping diagonally as a pair, a pair and a single cell. Reflecting one gives another, for
 * example figShape1 with second coordinate c replaced by 2 - c is figShape2. So these four cover
 * every placement and no mirrored set is appended.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_11 extends Figure {
    @Override
    protected void init() {
        Vector<Point> figShape1 = new Vector<Point>();
        figShape1.add(new Point(0, 1));
        figShape1.add(new Point(0, 2));
        figShape1.add(new Point(1, 0));
        figShape1.add(new Point(1, 1));
        figShape1.add(new Point(2, 0));

        Vector<Point> figShape2 = new Vector<Point>();
        figShape2.add(new Point(0, 0));
        figShape2.add(new Point(0, 1));
        figShape2.add(new Point(1, 1));
        figShape2.add(new Point(1, 2));
        figShape2.add(new Point(2, 2));

        Vector<Point> figShape3 = new Vector<Point>();
        figShape3.add(new Point(0, 2));
        figShape3.add(new Point(1, 2));
        figShape3.add(new Point(1, 1));
        figShape3.add(new Point(2, 0));
        figShape3.add(new Point(2, 1));
        
        Vector<Point> figShape4 = new Vector<Point>();
        figShape4.add(new Point(0, 0));
        figShape4.add(new Point(1, 0));
        figShape4.add(new Point(1, 1));
        figShape4.add(new Point(2, 1));
        figShape4.add(new Point(2, 2));


        // containsAllPoints walks these in the order added and stops at the first orientation that
        // holds every given cell.
        points = new Vector<Vector<Point>>();
        points.add(figShape1);
        points.add(figShape2);
        points.add(figShape3);
        points.add(figShape4);
    }

    public int getColorImage() {
        return R.drawable.marker11;
    }

    public int getDrawable() {
        return R.drawable.ball_30;
    }
}
