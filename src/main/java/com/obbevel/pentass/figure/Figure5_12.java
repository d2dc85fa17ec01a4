/*
 * Defines an F-shaped five-cell piece in a 3 by 3 box. init lists four orientations, then appends
 * the four mirror images held by a fresh Figure5_12_1, so matching covers eight orientations.
 * getAlterDrawable exposes the image tied to the mirrored ones.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_12 extends Figure {
    @Override
    protected void init() {
        Vector<Point> figShape1 = new Vector<Point>();
        figShape1.add(new Point(0, 1));
        figShape1.add(new Point(1, 2));
        figShape1.add(new Point(1, 1));
        figShape1.add(new Point(2, 0));
        figShape1.add(new Point(2, 1));

        Vector<Point> figShape2 = new Vector<Point>();
        figShape2.add(new Point(0, 0));
        figShape2.add(new Point(1, 0));
        figShape2.add(new Point(1, 1));
        figShape2.add(new Point(1, 2));
        figShape2.add(new Point(2, 1));

        Vector<Point> figShape3 = new Vector<Point>();
        figShape3.add(new Point(0, 1));
        figShape3.add(new Point(0, 2));
        figShape3.add(new Point(1, 1));
        figShape3.add(new Point(1, 0));
        figShape3.add(new Point(2, 1));
        
        Vector<Point> figShape4 = new Vector<Point>();
        figShape4.add(new Point(0, 1));
        figShape4.add(new Point(1, 0));
        figShape4.add(new Point(1, 1));
        figShape4.add(new Point(1, 2));
        figShape4.add(new Point(2, 2));

        points = new Vector<Vector<Point>>();
        points.add(figShape1);
        points.add(figShape2);
        points.add(figShape3);
        points.add(figShape4);

        // Figure5_12_1's constructor has already run its init, so its list is complete here.
        // addAll adds the references to its inner vectors, so both objects share those cell lists.
        points.addAll(new Figure5_12_1().getPoints());
    }

    public int getColorImage() {
        return R.drawable.marker12;
    }

    public int getDrawable() {
        return R.drawable.ball_31;
    }

    @Override
    public int getAlterDrawable() {
        return R.drawable.ball_31_1;
    }
}
