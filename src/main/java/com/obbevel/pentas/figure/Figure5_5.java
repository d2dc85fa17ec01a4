/*
 * Plus-shaped figure in BALL_5 centred on (1,1); it looks the same after any rotation or mirror,
 * so it has one variant.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_5 extends Figure {

	@Override
	public ElementType getColorType() {
		return ElementType.BALL_5;
	}

	
	@Override
	protected void init() {
		Vector<Point> p_5_1 = new Vector<Point>();
		p_5_1.add(new Point(0, 1));
		p_5_1.add(new Point(1, 1));
		p_5_1.add(new Point(1, 0));
		p_5_1.add(new Point(1, 2));
		p_5_1.add(new Point(2, 1));

		points = new Vector<Vector<Point>>();
		points.add(p_5_1);
	}

}
