/*
 * T-shaped five-cell figure in four orientations, drawn with the BALL_1 element type. Each variant
 * fits a 3x3 box whose smallest row and column are 0.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_1 extends Figure {

	@Override
	public ElementType getColorType() {
		return ElementType.BALL_1;
	}

	
	@Override
	protected void init() {
		// Bar along row 0 with the stem down column 1; the next three variants put the bar on the
		// right, at the bottom and on the left.
		Vector<Point> p_5_0 = new Vector<Point>();
		p_5_0.add(new Point(0, 0));
		p_5_0.add(new Point(0, 1));
		p_5_0.add(new Point(0, 2));
		p_5_0.add(new Point(1, 1));
		p_5_0.add(new Point(2, 1));

		Vector<Point> p_5_1 = new Vector<Point>();
		p_5_1.add(new Point(1, 0));
		p_5_1.add(new Point(1, 1));
		p_5_1.add(new Point(0, 2));
		p_5_1.add(new Point(1, 2));
		p_5_1.add(new Point(2, 2));
		
		Vector<Point> p_5_2 = new Vector<Point>();
		p_5_2.add(new Point(0, 1));
		p_5_2.add(new Point(1, 1));
		p_5_2.add(new Point(2, 0));
		p_5_2.add(new Point(2, 1));
		p_5_2.add(new Point(2, 2));

		Vector<Point> p_5_3 = new Vector<Point>();
		p_5_3.add(new Point(0, 0));
		p_5_3.add(new Point(1, 0));
		p_5_3.add(new Point(2, 0));
		p_5_3.add(new Point(1, 1));
		p_5_3.add(new Point(1, 2));
		
		points = new Vector<Vector<Point>>();
		points.add(p_5_0);
		points.add(p_5_1);
		points.add(p_5_2);
		points.add(p_5_3);
	}
}
