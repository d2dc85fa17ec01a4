/*
 * Defines one piece as four five-cell shapes, each cell an integer coordinate pair, and links it
 * to two drawable ids from R. init builds a new points list, so any earlier list is dropped rather
 * than extended. The shapes keep the order in which they are added.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_4_1 extends Figure {

	@Override
	protected void init() {

		// This shape spans first values 0 to 3 and second values 0 to 1, which fills a four-by-two
		// box. Cells (0,0) and (1,0) sit on one row, and (1,1), (2,1) and (3,1) sit on the other.
		Vector<Point> figShape5 = new Vector<Point>();
		figShape5.add(new Point(0, 0));
		figShape5.add(new Point(1, 0));
		figShape5.add(new Point(1, 1));
		figShape5.add(new Point(2, 1));
		figShape5.add(new Point(3, 1));

		Vector<Point> figShape6 = new Vector<Point>();
		figShape6.add(new Point(1, 0));
		figShape6.add(new Point(1, 1));
		figShape6.add(new Point(1, 2));
		figShape6.add(new Point(0, 2));
		figShape6.add(new Point(0, 3));

		Vector<Point> figShape7 = new Vector<Point>();
		figShape7.add(new Point(0, 0));
		figShape7.add(new Point(1, 0));
		figShape7.add(new Point(2, 0));
		figShape7.add(new Point(2, 1));
		figShape7.add(new Point(3, 1));

		Vector<Point> figShape8 = new Vector<Point>();
		figShape8.add(new Point(1, 0));
		figShape8.add(new Point(1, 1));
		figShape8.add(new Point(0, 1));
		figShape8.add(new Point(0, 2));
		figShape8.add(new Point(0, 3));

		points = new Vector<Vector<Point>>();
		points.add(figShape5);
		points.add(figShape6);
		points.add(figShape7);
		points.add(figShape8);

	}

	@Override
	public int getColorImage() {
		return R.drawable.marker4;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_23_1;
	}

}
