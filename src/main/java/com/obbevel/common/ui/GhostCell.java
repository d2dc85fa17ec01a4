/*
 * An empty slot with a transparent background instead of the shadow; its type stays EMPTY, and any
 * image set on it draws at customAlpha.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class GhostCell extends EmptyCell {

	private int customAlpha = 255;

	public GhostCell(Context context, BoardController board, int row, int col) {
		super(context, board, row, col);
		bgImage = board.getTileDrawable(ElementType.TRANS);
	}

	protected int getCustomAlpha() {
		return customAlpha;
	}

	public void setCustomAlpha(int alpha) {
		customAlpha = alpha;
	}
}
