/*
 * Holds the two mirror images of Figure5_10's orientations. Each one is the matching Figure5_10
 * shape with its second coordinate c replaced by 2 - c. Figure5_10 copies them into its own list,
 * and this class is not in Figure's registry, so genRandomFigure never returns it.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_10_1 extends Figure{
    @Override
    protected void init() {
        Vector<Point> figShape5 = new Vector<Point>();
        figShape5.add(new Point(0, 0));
        figShape5.add(new Point(0, 1));
        figShape5.add(new Point(1, 1));
        figShape5.add(new Point(2, 1));
        figShape5.add(new Point(2, 2));


        Vector<Point> figShape6 = new Vector<Point>();
        figShape6.add(new Point(0, 2));
        figShape6.add(new Point(1, 0));
        figShape6.add(new Point(1, 1));
        figShape6.add(new Point(1, 2));
        figShape6.add(new Point(2, 0));

        points = new Vector<Vector<Point>>();
        points.add(figShape5);
        points.add(figShape6);
    }

    @Override
    public int getColorImage() {
        return R.drawable.marker10;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ball_29_1;
    }
}
