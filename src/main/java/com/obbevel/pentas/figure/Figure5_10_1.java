/*
 * Supplies the two mirrored orientations that Figure5_10 appends after its own; this class is not
 * itself in the Figure registry.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_10_1 extends Figure {

	@Override
	public ElementType getColorType() {
		return ElementType.BALL_10;
	}
	
	
	@Override
	protected void init() {
		// Cells (0,0),(0,1),(1,1),(2,1),(2,2): a Z inside a 3x3 box.
		Vector<Point> p_5_0 = new Vector<Point>();
		p_5_0.add(new Point(0, 0));
		p_5_0.add(new Point(0, 1));
		p_5_0.add(new Point(1, 1));
		p_5_0.add(new Point(2, 1));
		p_5_0.add(new Point(2, 2));

		Vector<Point> p_5_1 = new Vector<Point>();
		p_5_1.add(new Point(0, 2));
		p_5_1.add(new Point(1, 0));
		p_5_1.add(new Point(1, 1));
		p_5_1.add(new Point(1, 2));
		p_5_1.add(new Point(2, 0));
		
		points = new Vector<Vector<Point>>();
		points.add(p_5_0);
		points.add(p_5_1);
	}

}
