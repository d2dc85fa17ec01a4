/*
 * F-shaped figure with the BONUS_2 element type, so ResourceHandler draws it with the marker12
 * drawable. Four orientations are defined here and four mirrored ones come from Figure5_12_1,
 * making eight variants.
 */
package com.obbevel.pentas.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class Figure5_12 extends Figure {

	@Override
	public ElementType getColorType() {
		return ElementType.BONUS_2;
	}

	@Override
	protected void init() {
		Vector<Point> p_5_0 = new Vector<Point>();
		p_5_0.add(new Point(0, 1));
		p_5_0.add(new Point(1, 2));
		p_5_0.add(new Point(1, 1));
		p_5_0.add(new Point(2, 0));
		p_5_0.add(new Point(2, 1));
		
		Vector<Point> p_5_1 = new Vector<Point>();
		p_5_1.add(new Point(0, 0));
		p_5_1.add(new Point(1, 0));
		p_5_1.add(new Point(1, 1));
		p_5_1.add(new Point(1, 2));
		p_5_1.add(new Point(2, 1));
		
		Vector<Point> p_5_2 = new Vector<Point>();
		p_5_2.add(new Point(0, 1));
		p_5_2.add(new Point(0, 2));
		p_5_2.add(new Point(1, 1));
		p_5_2.add(new Point(1, 0));
		p_5_2.add(new Point(2, 1));
		
		Vector<Point> p_5_3 = new Vector<Point>();
		p_5_3.add(new Point(0, 1));
		p_5_3.add(new Point(1, 0));
		p_5_3.add(new Point(1, 1));
		p_5_3.add(new Point(1, 2));
		p_5_3.add(new Point(2, 2));
		
		points = new Vector<Vector<Point>>();
		points.add(p_5_0);
		points.add(p_5_1);
		points.add(p_5_2);
		points.add(p_5_3);
		
		// The mirrored variants are appended after these four, so entries 4 to 7 of points come
		// from Figure5_12_1.
		points.addAll(new Figure5_12_1().getPoints());
	}

}
