/*
 * Defines a piece from four five-cell shapes of its own and then appends the shapes of
 * Figure5_6_1, so these four come first. marker6 is its colour image. ball_25 is its main drawable
 * and ball_25_1 its alternate.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_6 extends Figure {

	@Override
	protected void init() {
		
		Vector<Point> figShape1 = new Vector<Point>();
		figShape1.add(new Point(0, 0));
		figShape1.add(new Point(0, 1));
		figShape1.add(new Point(1, 0));
		figShape1.add(new Point(1, 1));
		figShape1.add(new Point(2, 0));
		
		Vector<Point> figShape2 = new Vector<Point>();
		figShape2.add(new Point(0, 0));
		figShape2.add(new Point(0, 1));
		figShape2.add(new Point(0, 2));
		figShape2.add(new Point(1, 1));
		figShape2.add(new Point(1, 2));
		
		Vector<Point> figShape3 = new Vector<Point>();
		figShape3.add(new Point(0, 1));
		figShape3.add(new Point(1, 1));
		figShape3.add(new Point(1, 0));
		figShape3.add(new Point(2, 0));
		figShape3.add(new Point(2, 1));
		
		Vector<Point> figShape4 = new Vector<Point>();
		figShape4.add(new Point(0, 0));
		figShape4.add(new Point(0, 1));
		figShape4.add(new Point(1, 0));
		figShape4.add(new Point(1, 1));
		figShape4.add(new Point(1, 2));
		
		points = new Vector<Vector<Point>>();
		points.add(figShape1);
		points.add(figShape2);
		points.add(figShape3);
		points.add(figShape4);
		
		// A fresh Figure5_6_1 is built on every init call, and its shapes follow index 3. Its
		// getDrawable returns ball_25_1, the same id that getAlterDrawable returns here.
		points.addAll(new Figure5_6_1().getPoints());
	}
	
	@Override
	public int getColorImage() {
		return R.drawable.marker6;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_25;
	}
	
	@Override
	public int getAlterDrawable() {
		return R.drawable.ball_25_1;
	}
	
}
