/*
 * A cell holding one typed element drawn over a transparent background. Because isFullElem is
 * true, Board counts it as an element.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.Game;

public class CellElem extends Cell {

	public CellElem(Context context, Game game, int row, int col, Type type) {
		super(context, game, row, col);
		bkImage = game.getResource(Type.TRANS);
		elementType = type;
		initImage(type);
	}

	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own fields
	 * are set.
	 */
	protected void initImage(Type type) {
		setImage(getImage(type));
	}

	protected Drawable getImage(Type type) {
		return game.getResource(type);
	}

	@Override
	public boolean isFullElem() {
		return true;
	}

	@Override
	protected int getImageAlpha() {
	   return !isActive ? 90 : (disabled && !isSpecialType() ? 140 : super.getImageAlpha());
	}
}
