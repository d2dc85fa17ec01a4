/*
 * Defines a piece with one five-cell shape, a cross of centre (1,1) and its four neighbours (0,1),
 * (1,0), (1,2) and (2,1), shown with marker5 and ball_24.
 */
package com.obbevel.pentass.figure;

import com.obbevel.common.R;

import java.util.Vector;

public class Figure5_5 extends Figure {

	@Override
	protected void init() {
		
		Vector<Point> figShape1 = new Vector<Point>();
		figShape1.add(new Point(0, 1));
		figShape1.add(new Point(1, 1));
		figShape1.add(new Point(1, 0));
		figShape1.add(new Point(1, 2));
		figShape1.add(new Point(2, 1));
		
		points = new Vector<Vector<Point>>();
		points.add(figShape1);
		
	}
	
	@Override
	public int getColorImage() {
		return R.drawable.marker5;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ball_24;
	}
	
}
