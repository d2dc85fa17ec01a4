/*
 * Holds the four mirror images of Figure5_12's orientations, each being one of those shapes with
 * its second coordinate c replaced by 2 - c. figShape5 matches figShape1, figShape6 matches
 * figShape4, figShape7 matches figShape3 and figShape8 matches figShape2. For example, figShape1's
 * (1, 2) and (2, 0) become (1, 0) and (2, 2) here. Figure5_12 copies these in, and this class is
 * not in Figure's registry.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_12_1 extends Figure {
    @Override
    protected void init() {
        Vector<Point> figShape5 = new Vector<Point>();

        figShape5.add(new Point(1, 0));
        figShape5.add(new Point(0, 1));
        figShape5.add(new Point(1, 1));
        figShape5.add(new Point(2, 1));
        figShape5.add(new Point(2, 2));

        Vector<Point> figShape6 = new Vector<Point>();
        figShape6.add(new Point(0, 1));
        figShape6.add(new Point(1, 0));
        figShape6.add(new Point(1, 1));
        figShape6.add(new Point(1, 2));
        figShape6.add(new Point(2, 0));

        Vector<Point> figShape7 = new Vector<Point>();
        figShape7.add(new Point(0, 0));
        figShape7.add(new Point(0, 1));
        figShape7.add(new Point(1, 1));
        figShape7.add(new Point(2, 1));
        figShape7.add(new Point(1, 2));

        Vector<Point> figShape8 = new Vector<Point>();
        figShape8.add(new Point(0, 2));
        figShape8.add(new Point(1, 0));
        figShape8.add(new Point(1, 1));
        figShape8.add(new Point(1, 2));
        figShape8.add(new Point(2, 1));

        points = new Vector<Vector<Point>>();
        points.add(figShape5);
        points.add(figShape6);
        points.add(figShape7);
        points.add(figShape8);
    }

    @Override
    public int getColorImage() {
        return R.drawable.marker12;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ball_31_1;
    }
}
