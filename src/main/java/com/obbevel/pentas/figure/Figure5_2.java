/*
 * Straight five-cell line in BALL_2. It has two variants, vertical (column 0, rows 0-4) and
 * horizontal (row 0, columns 0-4), since further rotations repeat them.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_2 extends Figure {
	
	@Override
	public ElementType getColorType() {
		return ElementType.BALL_2;
	}

	
	@Override
	protected void init() {
		Vector<Point> p_5_1 = new Vector<Point>();
		p_5_1.add(new Point(0, 0));
		p_5_1.add(new Point(1, 0));
		p_5_1.add(new Point(2, 0));
		p_5_1.add(new Point(3, 0));
		p_5_1.add(new Point(4, 0));

		Vector<Point> p_5_2 = new Vector<Point>();
		p_5_2.add(new Point(0, 0));
		p_5_2.add(new Point(0, 1));
		p_5_2.add(new Point(0, 2));
		p_5_2.add(new Point(0, 3));
		p_5_2.add(new Point(0, 4));
		
		points = new Vector<Vector<Point>>();
		points.add(p_5_1);
		points.add(p_5_2);
	}

}
