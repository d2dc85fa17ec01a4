/*
 * A vacant slot drawn with the SHADOW background and no image; its type is EMPTY.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class EmptyCell extends Cell {
	public EmptyCell(Context context, BoardController board, int row, int col) {
		super(context, board, row, col);
		bgImage = board.getTileDrawable(ElementType.SHADOW);
    	elementType = ElementType.EMPTY;
    }
}
