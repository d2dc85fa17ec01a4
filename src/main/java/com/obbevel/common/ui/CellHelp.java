/*
 * An element drawn smaller and at fixed alpha 150, which isFullElem excludes from Board's element
 * checks.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.Game;

public class CellHelp extends CellElem {

	public CellHelp(Context context, Game game, int row, int col, Type type) {
		super(context, game, row, col, type);		
	}

	@Override
	public double getPadding() {
		return 0.3;
	}
	
	@Override
	protected int getImageAlpha() {
		return 150;
	}
	
	@Override
	public boolean isFullElem() {
		return false;
	}
}
