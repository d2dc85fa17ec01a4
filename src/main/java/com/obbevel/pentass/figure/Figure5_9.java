/*
 * Defines a piece from four five-cell shapes and then appends the shapes of a fresh Figure5_9_1,
 * so these four come first. marker9 is its colour image. ball_28 and ball_28_1 are its main and
 * alternate drawables, and ball_28_1 is also what Figure5_9_1 draws with.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_9 extends Figure {

	@Override
	protected void init() {

		// A row of four at second value 0, with first values 0 to 3, plus (1,1) beside the second
		// cell rather than an end cell. (3,0) is listed before (2,0).
		Vector<Point> figShape1 = new Vector<Point>();
		figShape1.add(new Point(0, 0));
		figShape1.add(new Point(1, 1));
		figShape1.add(new Point(1, 0));
		figShape1.add(new Point(3, 0));
		figShape1.add(new Point(2, 0));

		Vector<Point> figShape2 = new Vector<Point>();
		figShape2.add(new Point(0, 0));
		figShape2.add(new Point(0, 1));
		figShape2.add(new Point(0, 2));
		figShape2.add(new Point(0, 3));
		figShape2.add(new Point(1, 2));

		Vector<Point> figShape3 = new Vector<Point>();
		figShape3.add(new Point(0, 1));
		figShape3.add(new Point(1, 1));
		figShape3.add(new Point(2, 1));
		figShape3.add(new Point(2, 0));
		figShape3.add(new Point(3, 1));

		Vector<Point> figShape4 = new Vector<Point>();
		figShape4.add(new Point(0, 1));
		figShape4.add(new Point(1, 3));
		figShape4.add(new Point(1, 0));
		figShape4.add(new Point(1, 1));
		figShape4.add(new Point(1, 2));

		points = new Vector<Vector<Point>>();
		points.add(figShape1);
		points.add(figShape2);
		points.add(figShape3);
		points.add(figShape4);
		// The shapes from Figure5_9_1 follow index 3, after the four shapes built above.
		points.addAll(new Figure5_9_1().getPoints());
	}

	@Override
	public int getColorImage() {
		return R.drawable.marker9;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_28;
	}

	@Override
	public int getAlterDrawable() {
		return R.drawable.ball_28_1;
	}

}
