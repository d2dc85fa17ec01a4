/*
 * An empty-type cell with a shadow background. Board treats it and its subclasses as empty.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.Game;

public class CellShadow extends Cell {

	public CellShadow(Context context, Game game, int row, int col) {
		super(context, game, row, col);
		bkImage = game.getResource(Type.SHADOW);
		elementType = Type.EMPTY;
	}
}
