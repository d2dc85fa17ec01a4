/*
 * Lists four more five-cell shapes that Figure5_9 appends to its own, with marker9 as the colour
 * image and ball_28_1 as the drawable. Each init call replaces points with a new list that holds
 * them in build order.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_9_1 extends Figure {

	@Override
	protected void init() {

		// A row of four at second value 1, with first values 0 to 3, plus (1,0) beside its second
		// cell. (3,1) is listed before (2,1).
		Vector<Point> figShape5 = new Vector<Point>();
		figShape5.add(new Point(1, 0));
		figShape5.add(new Point(0, 1));
		figShape5.add(new Point(1, 1));
		figShape5.add(new Point(3, 1));
		figShape5.add(new Point(2, 1));

		Vector<Point> figShape6 = new Vector<Point>();
		figShape6.add(new Point(0, 2));
		figShape6.add(new Point(1, 3));
		figShape6.add(new Point(1, 0));
		figShape6.add(new Point(1, 1));
		figShape6.add(new Point(1, 2));

		Vector<Point> figShape7 = new Vector<Point>();
		figShape7.add(new Point(0, 0));
		figShape7.add(new Point(1, 0));
		figShape7.add(new Point(2, 0));
		figShape7.add(new Point(3, 0));
		figShape7.add(new Point(2, 1));

		Vector<Point> figShape8 = new Vector<Point>();
		figShape8.add(new Point(0, 0));
		figShape8.add(new Point(0, 1));
		figShape8.add(new Point(0, 2));
		figShape8.add(new Point(0, 3));
		figShape8.add(new Point(1, 1));

		points = new Vector<Vector<Point>>();
		points.add(figShape5);
		points.add(figShape6);
		points.add(figShape7);
		points.add(figShape8);
	}

	@Override
	public int getColorImage() {
		return R.drawable.marker9;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_28_1;
	}

}
