/*
 * Lists four five-cell shapes for a piece that shares marker6 with Figure5_6 and draws with
 * ball_25_1. Figure5_6 appends these shapes after its own. Each init call replaces points with a
 * new list in build order.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_6_1 extends Figure {

	@Override
	protected void init() {

		// Cells (0,0), (0,1), (1,0) and (1,1) form a square, and (2,1) extends it along the first
		// value. The shape spans 0 to 2 by 0 to 1.
		Vector<Point> figShape5 = new Vector<Point>();
		figShape5.add(new Point(0, 0));
		figShape5.add(new Point(0, 1));
		figShape5.add(new Point(1, 0));
		figShape5.add(new Point(1, 1));
		figShape5.add(new Point(2, 1));

		Vector<Point> figShape6 = new Vector<Point>();
		figShape6.add(new Point(0, 1));
		figShape6.add(new Point(0, 2));
		figShape6.add(new Point(1, 0));
		figShape6.add(new Point(1, 1));
		figShape6.add(new Point(1, 2));

		Vector<Point> figShape7 = new Vector<Point>();
		figShape7.add(new Point(0, 0));
		figShape7.add(new Point(1, 0));
		figShape7.add(new Point(2, 0));
		figShape7.add(new Point(1, 1));
		figShape7.add(new Point(2, 1));

		Vector<Point> figShape8 = new Vector<Point>();
		figShape8.add(new Point(0, 0));
		figShape8.add(new Point(0, 1));
		figShape8.add(new Point(0, 2));
		figShape8.add(new Point(1, 0));
		figShape8.add(new Point(1, 1));

		points = new Vector<Vector<Point>>();
		points.add(figShape5);
		points.add(figShape6);
		points.add(figShape7);
		points.add(figShape8);

	}

	@Override
	public int getColorImage() {
		return R.drawable.marker6;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_25_1;
	}

}
