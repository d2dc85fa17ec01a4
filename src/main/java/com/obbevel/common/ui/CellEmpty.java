/*
 * A shadow-type cell, so Board treats it as empty, but it is drawn with a transparent background.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.Game;

public class CellEmpty extends CellShadow {

	public CellEmpty(Context context, Game game, int row, int col) {
		super(context, game, row, col);
		bkImage = game.getResource(Type.TRANS);
	}
}
