/*
 * Defines a five-cell piece made of a two-cell run joined offset to a three-cell run, each
 * orientation fitting a 4 by 2 or 2 by 4 box. init lists four orientations and then appends every
 * orientation held by a fresh Figure5_4_1. getAlterDrawable returns the second image for those
 * appended shapes.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_4 extends Figure {

    @Override
    protected void init() {
        Vector<Point> figShape1 = new Vector<Point>();
        figShape1.add(new Point(0, 1));
        figShape1.add(new Point(1, 0));
        figShape1.add(new Point(1, 1));
        figShape1.add(new Point(2, 0));
        figShape1.add(new Point(3, 0));

        Vector<Point> figShape2 = new Vector<Point>();
        figShape2.add(new Point(0, 0));
        figShape2.add(new Point(0, 1));
        figShape2.add(new Point(0, 2));
        figShape2.add(new Point(1, 2));
        figShape2.add(new Point(1, 3));

        Vector<Point> figShape3 = new Vector<Point>();
        figShape3.add(new Point(0, 1));
        figShape3.add(new Point(1, 1));
        figShape3.add(new Point(2, 1));
        figShape3.add(new Point(2, 0));
        figShape3.add(new Point(3, 0));
        
        Vector<Point> figShape4 = new Vector<Point>();
        figShape4.add(new Point(0, 0));
        figShape4.add(new Point(0, 1));
        figShape4.add(new Point(1, 1));
        figShape4.add(new Point(1, 2));
        figShape4.add(new Point(1, 3));


        points = new Vector<Vector<Point>>();
        points.add(figShape1);
        points.add(figShape2);
        points.add(figShape3);
        points.add(figShape4);

        // Figure5_4_1's constructor has already run its init, so its list is complete. Only the
        // references to its inner vectors are added, so both objects share those cell lists.
        points.addAll(new Figure5_4_1().getPoints());
    }

    public int getColorImage() {
        return R.drawable.marker4;
    }

    public int getDrawable() {
        return R.drawable.ball_23;
    }

    @Override
    public int getAlterDrawable() {
        return R.drawable.ball_23_1;
    }
}
