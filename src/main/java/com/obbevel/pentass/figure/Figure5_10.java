/*
 * Defines an S-shaped five-cell piece spanning a 3 by 3 box. init adds its two orientations, then
 * appends the two mirror images taken from a fresh Figure5_10_1, giving four orientations for
 * matching.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_10 extends Figure {
    @Override
    protected void init() {
         Vector<Point> figShape1 = new Vector<Point>();
        figShape1.add(new Point(0, 1));
        figShape1.add(new Point(0, 2));
        figShape1.add(new Point(1, 1));
        figShape1.add(new Point(2, 0));
        figShape1.add(new Point(2, 1));

        Vector<Point> figShape2 = new Vector<Point>();
        figShape2.add(new Point(0, 0));
        figShape2.add(new Point(1, 0));
        figShape2.add(new Point(1, 1));
        figShape2.add(new Point(1, 2));
        figShape2.add(new Point(2, 2));

        points = new Vector<Vector<Point>>();
        points.add(figShape1);
        points.add(figShape2);

        points.addAll(new Figure5_10_1().getPoints());
    }

    public int getColorImage() {
        return R.drawable.marker10;
    }

    public int getDrawable() {
        return R.drawable.ball_29;
    }

    /**
     * Returns Figure5_10_1's drawable, the image that goes with the mirrored shapes this piece
     * copied in.
     */
    @Override
    public int getAlterDrawable() {
        return R.drawable.ball_29_1;
    }
}
