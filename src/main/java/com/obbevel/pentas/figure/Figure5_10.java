/*
 * S-shaped figure in BALL_10. Two orientations are defined here, and the two mirrored ones are
 * taken from Figure5_10_1, giving four variants in all.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_10 extends Figure {

	@Override
	public ElementType getColorType() {
		return ElementType.BALL_10;
	}
	
	
	@Override
	protected void init() {
		Vector<Point> p_5_0 = new Vector<Point>();
		p_5_0.add(new Point(0, 1));
		p_5_0.add(new Point(0, 2));
		p_5_0.add(new Point(1, 1));
		p_5_0.add(new Point(2, 0));
		p_5_0.add(new Point(2, 1));

		Vector<Point> p_5_1 = new Vector<Point>();
		p_5_1.add(new Point(0, 0));
		p_5_1.add(new Point(1, 0));
		p_5_1.add(new Point(1, 1));
		p_5_1.add(new Point(1, 2));
		p_5_1.add(new Point(2, 2));
		
		points = new Vector<Vector<Point>>();
		points.add(p_5_0);
		points.add(p_5_1);
		// Building a Figure5_10_1 runs its own init; only its point lists are kept, not the
		// instance.
		points.addAll(new Figure5_10_1().getPoints());
	}

}
