/*
 * A lock image cell that takes every touch without acting on it. Board counts it as neither empty
 * nor an element.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.obbevel.common.Game;

public class CellLock extends Cell {

	public CellLock(Context context, Game game, int row, int col) {
		super(context, game, row, col);
		setImage(game.getResource(Type.LOCK));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	@Override
	public double getPadding() {		
		return 0.26;
	}
}
