/*
 * A RelativeLayout that keeps a width given at construction and returns it from getFigureWidth,
 * whatever size the view is later laid out at.
 */
package com.obbevel.pentas.figure;

import android.content.Context;
import android.widget.RelativeLayout;

public class FigureLayout extends RelativeLayout {

	int width;

	public FigureLayout(Context context, int width) {
		super(context);
		this.width = width;
	}

	public int getFigureWidth() {
		return width;
	}
}
