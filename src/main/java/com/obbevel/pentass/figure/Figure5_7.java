/*
 * Gives one piece as four five-cell shapes in coordinate pairs, with marker7 as its colour image
 * and ball_26 as its drawable. init stores the shapes in a new points list in the order they are
 * built.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_7 extends Figure {

	@Override
	protected void init() {

		// Cells (0,0), (1,0) and (2,0) run along the first value, with (0,1) and (2,1) at the two
		// ends. The cell (1,1), inside the three-by-two box, stays empty.
		Vector<Point> figShape1 = new Vector<Point>();
		figShape1.add(new Point(0, 0));
		figShape1.add(new Point(0, 1));
		figShape1.add(new Point(1, 0));
		figShape1.add(new Point(2, 1));
		figShape1.add(new Point(2, 0));

		Vector<Point> figShape2 = new Vector<Point>();
		figShape2.add(new Point(0, 0));
		figShape2.add(new Point(0, 1));
		figShape2.add(new Point(0, 2));
		figShape2.add(new Point(1, 0));
		figShape2.add(new Point(1, 2));

		Vector<Point> figShape3 = new Vector<Point>();
		figShape3.add(new Point(0, 1));
		figShape3.add(new Point(1, 1));
		figShape3.add(new Point(0, 0));
		figShape3.add(new Point(2, 0));
		figShape3.add(new Point(2, 1));

		Vector<Point> figShape4 = new Vector<Point>();
		figShape4.add(new Point(0, 0));
		figShape4.add(new Point(0, 2));
		figShape4.add(new Point(1, 0));
		figShape4.add(new Point(1, 1));
		figShape4.add(new Point(1, 2));

		points = new Vector<Vector<Point>>();
		points.add(figShape1);
		points.add(figShape2);
		points.add(figShape3);
		points.add(figShape4);

	}

	@Override
	public int getColorImage() {
		return R.drawable.marker7;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_26;
	}

}
