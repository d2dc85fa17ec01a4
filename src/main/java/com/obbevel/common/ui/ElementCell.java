/*
 * A tile showing the drawable the board supplies for its element type. It is dimmed to alpha 90
 * while not inactive, and to 140 when disabled unless it is special; otherwise it is shown at
 * customAlpha.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.BoardController;

public class ElementCell extends Cell {

	// from 0 (fully transparent) to 255 (opaque)
	private int customAlpha = 255;

	public ElementCell(Context ctx, BoardController bc, int r, int c, ElementType type) {
		super(ctx, bc, r, c);
		this.elementType = type;
		// applyImage is overridable and runs during construction, before any subclass field is
		// assigned.
		applyImage(type);
	}

	@Override
	protected int getCustomAlpha() {
		if (!inactive)
			return 90;
		if(disabled && !isSpecialType())
			return 140;
		return customAlpha;
	}

	protected Drawable loadImage(ElementType type) {
		return board.getTileDrawable(type);
	}

    protected void applyImage(ElementType elementType) {
		setImage(loadImage(elementType));
	}

	public void setCustomAlpha(int alpha) {
		customAlpha = alpha;
	}

	public boolean isElement() {
		return true;
	}
}
